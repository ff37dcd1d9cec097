/*
 * Maps a nullable upstream flow into a cold flow of JSON elements. Collection is lazy: each
 * collect call starts a fresh upstream collection, and its items pass through a converting
 * collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap337<T>(
    private val upstream: Flow<T?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationInvokeMap337Collector(
                collector,
                communication,
                streamType,
            )
        )
    }
}
