/*
 * Turns an upstream flow of arbitrary values into a flow of JsonElement by handing each value to
 * HubCommunication.toJson together with the fixed streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap118(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each call collects upstream again through a new collector, so nothing runs before collection
     * starts.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        return upstream.collect(HubCommunicationSendMap118Collector(
                downstream = collector,
                communication = communication,
                streamType = streamType
            ))
    }
}
