/*
 * Adapts a flow of arbitrary values into a cold flow of JSON elements, converting each value
 * through HubCommunication with the stored stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap208(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * Each call starts a new collection of the source flow, so values are produced and converted
     * only while a downstream collector is active.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationSendMap208Collector(collector, communication, streamType)
        )
    }
}
