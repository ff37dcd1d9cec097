/*
 * Presents source as a cold Flow of JsonElement, where each collect call starts a new collection
 * of source and HubCommunicationMapCollector392 turns every item into JSON.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapFlow392(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Nothing runs until collect is called, so collecting twice collects source twice, and any
        // failure in source comes out of this call.
        source.collect(HubCommunicationMapCollector392(collector, communication, streamType))
    }
}
