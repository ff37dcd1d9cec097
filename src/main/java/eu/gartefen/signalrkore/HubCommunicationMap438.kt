/*
 * Presents a Flow of T as a Flow of JsonElement, converting each upstream value through
 * HubCommunication with streamType while a consumer collects it.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMap438<T>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call builds its own collector, so separate collections share no state and
        // the upstream flow runs once per collection.
        flow.collect(HubCommunicationMap438Collector(collector, communication, streamType))
    }
}
