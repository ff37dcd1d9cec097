/*
 * Collecting this flow collects upstream and emits hubCommunication's JSON form of each item. The
 * flow stays cold, so nothing happens before collect.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendInlinedMap244(
    private val upstream: Flow<*>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Exceptions from upstream or from conversion propagate through this call to the
        // collector's caller.
        upstream.collect(HubCommunicationSendInlinedMap244Collector(collector, hubCommunication, streamType))
    }
}
