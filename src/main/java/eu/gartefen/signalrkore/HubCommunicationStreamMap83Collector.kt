/*
 * Lets a JsonElement collector receive values of type T by converting each value before forwarding
 * it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap83Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Exceptions from toJson or emit reach the source flow.
        collector.emit(communication.toJson(value, streamType))
    }
}
