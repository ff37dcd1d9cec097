/*
 * Converts each upstream value to JSON with the given communication and stream type before
 * forwarding it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@PublishedApi
internal class StreamMap305Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    /**
     * A toJson failure is thrown back to the upstream emitter, and nothing reaches downstream for
     * that value.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
