package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * send - inlined map [FlowCollector] that emits each value as a [JsonElement].
 */
class HubCommunicationSendInlinedMap102Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion runs in the upstream's coroutine, and a toJson failure propagates out through
        // the upstream's own emit call.
        collector.emit(communication.toJson(value, streamType))
    }
}
