/*
 * Adapts upstream into a Flow of JsonElement; every collect call collects upstream anew.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/** Intermediate flow that maps stream values to raw JSON elements. */
internal class HubCommunicationStreamMap64Flow<T : Any>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<out T>
) : Flow<JsonElement> {
    /**
     * Each call wraps the caller's collector in a new mapping collector, sharing only
     * communication and streamType.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationStreamMap64Collector(collector, communication, streamType)
        )
    }
}
