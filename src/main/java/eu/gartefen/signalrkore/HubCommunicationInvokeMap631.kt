/*
 * Wraps an upstream flow of arbitrary values so that collecting it yields each value as JSON,
 * converted by the matching collector class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap631(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Nothing runs until collect is called, and each call re-collects upstream through a fresh
        // collector bound to the caller's collector.
        upstream.collect(HubCommunicationInvokeMap631Collector(collector, communication, streamType))
    }
}
