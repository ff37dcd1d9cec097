package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A [FlowCollector] that maps each emitted value of type [T] to a [JsonElement]
 * and forwards it to [downstream].
 */
class HubCommunicationSendInlinedMap80Collector<T> (
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * Each value is converted with the same streamType, not its runtime class, and forwarded in
     * arrival order.
     */
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
