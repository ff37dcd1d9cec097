/*
 * Converts every incoming value to JSON with the shared communication and stream type before
 * forwarding it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap181Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
)
    : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The conversion happens inside the upstream emit call, so failures propagate to the
        // upstream collector.
        collector.emit(communication.toJson(value, streamType))
    }
}
