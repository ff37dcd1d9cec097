/*
 * Converts each value with communication.toJson using streamType and forwards the resulting
 * JsonElement to downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap132Collector<T : Any>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>
) : FlowCollector<T> {
    /**
     * Values keep source order, and an exception from toJson propagates out of emit.
     */
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
