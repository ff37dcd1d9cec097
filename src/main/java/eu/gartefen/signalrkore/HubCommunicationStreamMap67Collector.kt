/*
 * Converts each value via communication.toJson and streamType, emitting the JsonElement downstream
 * without buffering.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap67Collector<T : Any>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<out T>
) : FlowCollector<T> {
    /**
     * Downstream receives elements in the same order and count as upstream.
     */
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
