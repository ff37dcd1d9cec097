/*
 * Turns each upstream value into a JsonElement via communication.toJson with streamType and emits
 * it downstream in the same order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Collector that transforms values before emitting them to downstream flow.
 */
class HubCommunicationSendMap314Collector<T : Any>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The upstream producer waits here until downstream returns; any exception from toJson
        // propagates out of emit to the upstream.
        downstream.emit(communication.toJson(value, streamType))
    }
}
