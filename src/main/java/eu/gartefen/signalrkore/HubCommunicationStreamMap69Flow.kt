/*
 * Turns upstream into a Flow of JsonElement; each collect call collects upstream once through a
 * fresh mapping collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap69Flow<T : Any>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<out T>
) : Flow<JsonElement> {
    /**
     * Completes when upstream completes, with no values dropped or added.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationStreamMap69Collector(collector, communication, streamType)
        )
    }
}
