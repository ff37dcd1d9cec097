/*
 * Turns a flow of any element type into a flow of JsonElement; the source is only read when
 * collect is called.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class SendMappedFlow264(
    private val source: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call collects the source again through a new converting collector, so every
        // element is mapped to JSON before the caller sees it.
        source.collect(SendMappedCollector264(collector, communication, streamType))
    }
}
