/*
 * Presents an untyped upstream flow as a cold Flow of JsonElement whose items are converted only
 * while someone is collecting.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap167(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Every collect call re-collects upstream through a new converting collector, so nothing runs
     * before collection starts.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationStreamMap167Collector(
                collector,
                communication,
                streamType,
            ),
        )
    }
}
