/*
 * Serializes each value it receives with the shared communication and a fixed streamType, then
 * emits the JSON downstream in the same order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap72Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null value fails the cast to Any and throws, so nothing is emitted for it and
        // collection ends.
        downstream.emit(communication.toJson(value as Any, streamType))
    }
}
