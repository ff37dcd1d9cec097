/*
 * Presents an untyped upstream flow as a cold Flow of JsonElement whose items are converted during
 * collection.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap171(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each collect call re-collects upstream through a new converting collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationStreamMap171Collector(collector, communication, streamType))
    }
}
