/*
 * For each value, emits communication.toJson(value, streamType) to downstream, keeping upstream
 * order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap69Collector<T : Any>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<out T>
) : FlowCollector<T> {
    /**
     * Suspends until downstream returns, and exceptions from either call propagate out of emit.
     */
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
