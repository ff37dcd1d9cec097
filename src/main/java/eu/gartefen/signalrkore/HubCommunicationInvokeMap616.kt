/*
 * Wraps an untyped upstream flow so collectors receive JsonElement values, each converted by
 * HubCommunication with the same streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeMap616(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collect call re-runs upstream through its own new wrapping collector, so no state
        // carries over between collections.
        upstream.collect(HubCommunicationInvokeMap616Collector(collector, communication, streamType))
    }
}
