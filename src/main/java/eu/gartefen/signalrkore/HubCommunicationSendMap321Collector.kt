/*
 * Forwards every received value, null included, to downstream after communication.toJson converts
 * it using streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap321Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Upstream stays paused until downstream accepts this element.
        downstream.emit(communication.toJson(value = value, streamType = streamType))
    }
}
