/*
 * Converts each value pushed into it with communication.toJson, using the same streamType every
 * time, and forwards the result downstream in arrival order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * FlowCollector that serializes streamed values before passing them downstream.
 */
internal class HubCommunicationInvokeMap385Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null values reach toJson as they are; if toJson throws, emit exits before downstream
        // receives anything.
        downstream.emit(communication.toJson(value, streamType))
    }
}
