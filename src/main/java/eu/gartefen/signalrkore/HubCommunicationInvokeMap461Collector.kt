/*
 * Converts each upstream value to a JsonElement through communication.toJson with streamType and
 * passes it on to the wrapped collector, keeping arrival order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap461Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val json = communication.toJson(value, streamType)
        // Emission waits for the conversion, so if toJson throws, that value never reaches
        // downstream and the exception ends the upstream collection.
        collector.emit(json)
    }
}
