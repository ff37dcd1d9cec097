/*
 * Exposes the upstream flow as a flow of JsonElement, and the paired collector converts every
 * upstream item as it arrives.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap368(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Collection is lazy: each collect call collects upstream again, wrapping the given
        // downstream collector.
        upstream.collect(HubCommunicationInvokeMap368Collector(collector, communication, streamType))
    }

}
