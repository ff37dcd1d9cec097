/*
 * Exposes an upstream flow of arbitrary values as JsonElement. Collect passes every element
 * through a collector that converts it with communication.toJson and the stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class HubCommunicationInvokeInlinedMap246(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Collection is deferred to this call, and repeated calls collect the upstream again.
        flow.collect(
            HubCommunicationInvokeInlinedMap246Collector<Any?>(
                collector,
                communication,
                streamType
            )
        )
    }

}
