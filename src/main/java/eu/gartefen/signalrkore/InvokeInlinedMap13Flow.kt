/*
 * Exposes an untyped upstream flow as a Flow of JsonElement, converting its values through
 * InvokeInlinedMap13Collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class InvokeInlinedMap13Flow(
    private val upstream: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each collect call builds a fresh wrapper and re-collects upstream, and upstream exceptions
     * propagate to the caller unchanged.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            InvokeInlinedMap13Collector(
                downstream = collector,
                communication = communication,
                streamType = streamType,
            ),
        )
    }
}
