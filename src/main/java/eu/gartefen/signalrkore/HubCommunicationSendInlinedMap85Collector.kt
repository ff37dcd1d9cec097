package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A [FlowCollector] that maps each emitted value of type [T] to a [JsonElement]
 * and forwards it to [downstream].
 */
class HubCommunicationSendInlinedMap85Collector<T> (
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * Values are converted in arrival order using one fixed streamType for the whole stream.
     */
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
