/*
 * Turns a Flow of T into a Flow of JsonElement, with each element converted by
 * communication.toJson using streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap133<T : Any>(
    private val source: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call builds a fresh collector and re-collects source, so no conversion runs
        // before collection.
        source.collect(HubCommunicationSendMap133Collector(collector, communication, streamType))
    }
}
