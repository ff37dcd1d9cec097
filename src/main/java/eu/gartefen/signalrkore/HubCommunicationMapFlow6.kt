/*
 * Presents an upstream flow of untyped values as a flow of JsonElement, with the upstream
 * collector wrapped by HubCommunicationMapCollector6 around the caller's collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapFlow6(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType3: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Every collect call starts a new collection of upstream with its own wrapper, so nothing is
     * shared between separate collections.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationMapCollector6(
                collector,
                communication,
                streamType3,
            ),
        )
    }
}
