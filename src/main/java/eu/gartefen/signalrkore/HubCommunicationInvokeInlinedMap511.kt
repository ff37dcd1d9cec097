/*
 * Adapts a flow of untyped values into a cold flow of JSON elements, with each value converted
 * only as it arrives during collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeInlinedMap511(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each call restarts the upstream flow, and exceptions from the upstream flow or from
     * conversion propagate out uncaught.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationInvokeInlinedMap511Collector(
                collector = collector,
                communication = communication,
                streamType = streamType
            )
        )
    }
}
