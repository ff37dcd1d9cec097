/*
 * Accepts upstream values one by one, serializes each with communication.toJson using streamType,
 * and emits the JsonElement to the wrapped collector without reordering.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap453Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    @OptIn(InternalSerializationApi::class)
    override suspend fun emit(value: T) {
        val element = communication.toJson(
            value,
            streamType
        )

        // This call suspends until downstream accepts the element, so the upstream's next emission
        // is delayed until then.
        collector.emit(element)
    }
}
