/*
 * Wraps an untyped upstream flow as a flow of JSON elements, handing each item to
 * HubCommunicationInvokeMap530Collector, which converts it with the shared communication and
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationInvokeMap530(
    private val upstream: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Upstream is collected anew on every collect call, so no items are cached or shared
        // between separate collectors.
        upstream.collect(
            HubCommunicationInvokeMap530Collector(
                downstream = collector,
                communication = communication,
                streamType = streamType
            )
        )
    }
}
