/*
 * Wraps an untyped flow so that collecting it produces JsonElement values, with one fixed
 * streamType used for every element.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Flow operator that serializes streamed values to [JsonElement].
 */
internal class HubCommunicationInvokeMap381(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each call builds a fresh collector and collects upstream anew, so separate collections share
     * no per-collection state.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) = upstream.collect(HubCommunicationInvokeMap381Collector(collector, communication, streamType))
}
