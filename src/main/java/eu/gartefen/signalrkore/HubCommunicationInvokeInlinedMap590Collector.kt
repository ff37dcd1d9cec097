package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Converts each received item to a [JsonElement] and passes it on to [collector]
 */
class HubCommunicationInvokeInlinedMap590Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Items are converted and emitted one at a time, in order; a throw from toJson ends the
        // collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
