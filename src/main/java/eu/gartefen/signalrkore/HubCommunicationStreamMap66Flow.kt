/*
 * Presents upstream as a Flow of JsonElement by routing its values through a mapping collector
 * built on each collect.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap66Flow<T : Any>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<out T>
) : Flow<JsonElement> {
    /**
     * Returns only after upstream finishes or throws.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationStreamMap66Collector(collector, communication, streamType)
        )
    }
}
