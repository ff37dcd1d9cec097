/*
 * Exposes a Flow of JsonElement over a typed flow, delegating each element's conversion to
 * HubCommunicationMapCollector264 and the HubCommunication instance given at construction.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A helper class for mapping flow elements to JSON.
 */
internal class HubCommunicationMapFlow264<T : Any>(
    private val unsafeTransform: Flow<T>,
    private val communication: HubCommunication,
    private val streamType2: KClass<T>
) :
    Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collect call starts a new collection of the source flow, so a cold source runs
        // once per collector.
        unsafeTransform.collect(HubCommunicationMapCollector264(collector, communication, streamType2))
    }
}
