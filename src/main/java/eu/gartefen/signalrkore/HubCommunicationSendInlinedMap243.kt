/*
 * Wraps an untyped upstream flow so that collecting it yields JsonElement values, each produced by
 * hubCommunication from one upstream item.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendInlinedMap243(
    private val upstream: Flow<*>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A new converting collector is built on each collection, and upstream is collected again
        // each time.
        upstream.collect(HubCommunicationSendInlinedMap243Collector(collector, hubCommunication, streamType))
    }
}
