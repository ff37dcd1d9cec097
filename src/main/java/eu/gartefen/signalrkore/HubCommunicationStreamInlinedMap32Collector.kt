/*
 * Converts each upstream value into a JsonElement through HubCommunication.toJson with the stored
 * streamType, and forwards the result to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamInlinedMap32Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The conversion runs fully before forwarding starts, and emit returns only after
        // downstream has accepted the JSON value, so values are delivered in upstream order.
        val json: JsonElement = communication.toJson(value, streamType)
        return downstream.emit(json)
    }
}
