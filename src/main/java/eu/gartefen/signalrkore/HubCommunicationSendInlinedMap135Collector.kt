package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/** Collector that converts values into [JsonElement]s before emitting to the downstream collector. */
class HubCommunicationSendInlinedMap135Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion runs before emitting, so if toJson throws, nothing reaches downstream and the
        // exception propagates into upstream collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
