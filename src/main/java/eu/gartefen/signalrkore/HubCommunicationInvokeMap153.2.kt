/*
 * Turns the source flow into a flow of JSON elements, handing the per-value work to a collector
 * built fresh for each collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap153(
    private val source: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call starts a new collection of the source and returns when it ends, and
        // errors or cancellation from the source pass straight through.
        source.collect(
            HubCommunicationInvokeMap153Collector(
                collector = collector,
                communication = communication,
                streamType = streamType,
            ),
        )
    }
}
