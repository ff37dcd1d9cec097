/*
 * Turns a source Flow of any values into a Flow of JsonElement, converting items only while
 * something downstream is collecting.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendFlow35(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collection starts the source again with a new converting collector.
        flow.collect(HubCommunicationSendFlowCollector35(collector, communication, streamType))
    }
}
