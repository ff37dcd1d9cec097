/*
 * Exposes upstream values as JsonElement, delegating each conversion to a collector wrapped around
 * the caller's collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class StreamInlinedMap58(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Every collection wraps the caller's collector anew and re-collects upstream, so no state is
     * kept between calls.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(StreamInlinedMap58Collector(collector, communication, streamType))
    }
}
