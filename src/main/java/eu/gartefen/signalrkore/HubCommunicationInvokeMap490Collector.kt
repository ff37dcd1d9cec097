package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/** Forwards every received value to [downstream] serialized to JSON as [streamType]. */
class HubCommunicationInvokeMap490Collector<T : Any>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Suspends until downstream takes the value, so order is kept; a toJson failure propagates
        // to the emitter.
        downstream.emit(communication.toJson(value, streamType))
    }
}
