/*
 * Maps upstream values to JsonElement lazily; work starts only when collect is called.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap67Flow<T : Any>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<out T>
) : Flow<JsonElement> {
    /**
     * Each collection builds its own mapping collector around the given collector, so no state
     * carries between calls.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationStreamMap67Collector(collector, communication, streamType)
        )
    }
}
