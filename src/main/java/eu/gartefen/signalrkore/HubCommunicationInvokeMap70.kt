/*
 * Adapts a flow of arbitrary, possibly null values into a flow of JsonElement, doing no work until
 * it is collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap70(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call collects source again, wrapping the caller's collector in a fresh
        // HubCommunicationInvokeMap70Collector.
        source.collect(HubCommunicationInvokeMap70Collector(collector, communication, streamType))
    }
}
