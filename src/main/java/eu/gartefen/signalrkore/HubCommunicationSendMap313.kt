package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Custom flow that transforms values from type T to JsonElement before sending.
 */
class HubCommunicationSendMap313<T : Any>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Nothing runs until collect is called; each call builds its own collector and starts a
     * separate upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationSendMap313Collector(collector, communication, streamType))
    }
}
