package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Converts each emitted item to [JsonElement] and passes it to [downstream]
 */
class HubCommunicationSendInlinedMap156Collector<T : Any?>(
    private val downstream: FlowCollector<JsonElement>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * Every item, null included, is converted with streamType rather than its runtime class, so
     * upstream waits for downstream.
     */
    override suspend fun emit(value: T) {
        downstream.emit(hubCommunication.toJson(value, streamType))
    }
}
