/*
 * Maps each incoming value to a JsonElement with communication.toJson and streamType, and hands it
 * to the downstream collector straight away.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap272Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any exception from toJson or the downstream emit reaches the caller of collect
        // unchanged.
        return collector.emit(communication.toJson(value, streamType))
    }
}
