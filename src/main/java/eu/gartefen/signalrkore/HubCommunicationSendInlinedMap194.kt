/*
 * Lazy flow that turns each upstream value into JSON with communication and streamType while it is
 * being collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendInlinedMap194(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collect call restarts the upstream flow through a new converting collector.
        flow.collect(HubCommunicationSendInlinedMap194Collector(collector, communication, streamType))
    }
}
