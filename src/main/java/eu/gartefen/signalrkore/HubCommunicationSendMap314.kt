package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Custom flow that transforms values from type T to JsonElement before sending.
 */
class HubCommunicationSendMap314<T : Any>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * A fresh wrapper per call means repeated collection subscribes to upstream again instead of
     * replaying earlier values.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationSendMap314Collector(collector, communication, streamType))
    }
}
