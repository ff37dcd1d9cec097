/*
 * Maps every value of the upstream flow to one JsonElement through communication.toJson with
 * streamType, keeping upstream order and holding no state between values.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap318(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call restarts the upstream with a fresh collector, and anything toJson
        // throws leaves this call.
        upstream.collect(
            HubCommunicationSendMap318Collector(
                downstream = collector,
                communication = communication,
                streamType = streamType,
            )
        )
    }
}
