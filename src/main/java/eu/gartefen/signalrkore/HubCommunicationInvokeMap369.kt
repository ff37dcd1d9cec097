/*
 * Wraps the upstream flow so that its collectors receive JsonElement values built by the paired
 * collector from each upstream item.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap369(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collect call begins a new upstream collection, and nothing runs before collect is
        // called.
        upstream.collect(HubCommunicationInvokeMap369Collector(collector, communication, streamType))
    }

}
