/*
 * Adapts a flow of arbitrary values, nulls included, into a flow of JSON elements by routing every
 * upstream emission through a matching collector that converts it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap373(
    val upstream: Flow<Any?>,
    val communication: HubCommunication,
    val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect starts a new upstream collection, so nothing is shared or cached between
        // collectors.
        upstream.collect(HubCommunicationInvokeMap373Collector(
            flowCollector = collector,
            communication = communication,
            streamType = streamType,
        ))
    }
}
