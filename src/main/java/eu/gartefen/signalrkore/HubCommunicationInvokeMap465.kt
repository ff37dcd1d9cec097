/*
 * Maps an untyped upstream flow to JsonElement values by routing each downstream collector through
 * a HubCommunicationInvokeMap465Collector built with communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap465(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collect call creates its own converting wrapper and suspends until the upstream
        // flow completes.
        flow.collect(HubCommunicationInvokeMap465Collector(collector, communication, streamType))
    }
}
