/*
 * Wraps an upstream flow of arbitrary values so that collectors receive JSON elements instead.
 * Conversion is deferred until collection and is delegated value by value to
 * HubCommunicationMap64Collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationMap64(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * Upstream is collected anew on every call, with a new collector wrapping the downstream one;
     * the shared communication and streamType are passed through unchanged.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationMap64Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
