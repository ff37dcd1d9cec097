/*
 * Turns an upstream flow of any element type into a flow of JsonElement by converting each element
 * through communication.toJson with streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationStreamMap138(
    private val upstream: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Every collect runs upstream anew through a fresh collector, so nothing is cached between
     * collections.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationStreamMap138Collector(
                downstream = collector,
                communication = communication,
                streamType = streamType,
            ),
        )
    }
}
