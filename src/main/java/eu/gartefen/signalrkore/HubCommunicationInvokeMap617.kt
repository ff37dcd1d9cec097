/*
 * Exposes an untyped upstream flow as a JsonElement flow, converting values one at a time through
 * HubCommunication with a fixed streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeMap617(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call collects upstream again through a fresh collector; conversion happens
        // only while collecting.
        upstream.collect(HubCommunicationInvokeMap617Collector(collector, communication, streamType))
    }
}
