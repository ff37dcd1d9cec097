/*
 * Hands each incoming value and streamType to communication.toJson, then emits the resulting
 * JsonElement downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeInlinedMap379Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emission suspends until downstream accepts it, so order is kept; a toJson failure aborts
        // upstream collection.
        return collector.emit(
            communication.toJson(value, streamType)
        )
    }
}
