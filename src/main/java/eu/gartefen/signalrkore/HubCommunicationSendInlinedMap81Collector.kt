package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A [FlowCollector] that maps each emitted value of type [T] to a [JsonElement]
 * and forwards it to [downstream].
 */
class HubCommunicationSendInlinedMap81Collector<T> (
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * Suspends until downstream accepts the element, so a slow consumer holds back the source
     * between values.
     */
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
