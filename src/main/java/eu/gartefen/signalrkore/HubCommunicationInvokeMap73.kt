/*
 * Adapts a flow of arbitrary, possibly null values into a flow of JsonElement, doing no work until
 * it is collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap73(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call collects source again, and the new collector serializes every element
        // with communication and streamType before it reaches the caller.
        source.collect(HubCommunicationInvokeMap73Collector(collector, communication, streamType))
    }
}
