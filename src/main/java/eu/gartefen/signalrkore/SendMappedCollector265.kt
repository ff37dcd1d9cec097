/*
 * Converts each value passed to emit into a JsonElement with HubCommunication.toJson, then hands
 * the result to the wrapped downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class SendMappedCollector265<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Suspends until downstream accepts the element, so back-pressure reaches the producer
        // unchanged.
        downstream.emit(communication.toJson(value, streamType))
    }
}
