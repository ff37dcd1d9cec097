/*
 * Exposes an upstream flow as JSON elements and defers all conversion until collect wraps the
 * downstream collector in a converting collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap140(
    private val upstream: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A new upstream collection begins on every call, and elements reach the downstream
        // collector in upstream order.
        upstream.collect(HubCommunicationInvokeMap140Collector(collector, communication, streamType))
    }
}
