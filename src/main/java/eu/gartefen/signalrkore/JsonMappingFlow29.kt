/*
 * Presents a Flow of arbitrary values as a Flow of JsonElement. Each collect call collects the
 * wrapped flow once, converting values in order through a fresh JsonMappingCollector29.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class JsonMappingFlow29(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(JsonMappingCollector29(collector, communication, streamType))
    }
}
