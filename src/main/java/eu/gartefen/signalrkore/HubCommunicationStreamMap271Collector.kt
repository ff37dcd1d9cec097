/*
 * Sits between the source flow and a JsonElement collector, turning each value into JSON with
 * communication.toJson and the given streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap271Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Suspends until the downstream collector has taken the value, so a slow consumer slows
        // the source.
        return collector.emit(communication.toJson(value, streamType))
    }
}
