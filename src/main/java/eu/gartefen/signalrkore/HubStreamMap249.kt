/*
 * Presents an upstream flow of arbitrary values as a flow of JSON elements, converted one value at
 * a time.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubStreamMap249(
    private val upstream: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each collection re-collects upstream through a fresh converting collector, so nothing runs
     * until collected.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubStreamMap249Collector(collector, communication, streamType))
    }
}
