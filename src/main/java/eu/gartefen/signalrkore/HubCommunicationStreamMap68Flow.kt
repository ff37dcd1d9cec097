/*
 * Wraps upstream as a Flow of JsonElement and delegates the per-value conversion to a collector
 * built on every collect call.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap68Flow<T : Any>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<out T>
) : Flow<JsonElement> {
    /**
     * Cancellation and errors pass through unchanged.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationStreamMap68Collector(collector, communication, streamType)
        )
    }
}
