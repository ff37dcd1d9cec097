/*
 * Serializes each emitted value to JSON using the given hub communication and type, then passes it
 * downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class StreamMap254Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType)
        // Suspends until downstream accepts the element, so the source waits before producing the
        // next.
        collector.emit(json)
    }
}
