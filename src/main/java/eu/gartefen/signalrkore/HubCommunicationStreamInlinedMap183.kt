/*
 * Turns an upstream flow of arbitrary values into JsonElement values by collecting it through a
 * converting collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamInlinedMap183(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each collect builds a fresh collector, so nothing is shared between collections.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        return upstream.collect(HubCommunicationStreamInlinedMap183Collector(collector, communication, streamType))
    }
}
