/*
 * Maps the upstream flow to a flow of JsonElement by routing each item through the paired
 * collector during collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap370(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Collection is lazy, and each collect call collects upstream again around the given
        // collector.
        upstream.collect(HubCommunicationInvokeMap370Collector(collector, communication, streamType))
    }

}
