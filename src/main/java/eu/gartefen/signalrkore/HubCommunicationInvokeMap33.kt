/*
 * Maps a flow of untyped values to a flow of JsonElement, converting each value as it passes
 * through rather than buffering the stream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap33(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each call collects upstream again and wraps this collector in the matching Collector, which
     * serializes every value with communication and streamType before forwarding it.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationInvokeMap33Collector(
                collector,
                communication,
                streamType,
            ),
        )
    }
}
