/*
 * Presents an untyped source flow as a JSON element flow, with each value converted during
 * collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap295(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Collecting this flow collects the source again, through one converting wrapper per call
        // that shares this instance's communication and stream type.
        flow.collect(HubCommunicationSendMap295Collector(collector, communication, streamType))
    }
}
