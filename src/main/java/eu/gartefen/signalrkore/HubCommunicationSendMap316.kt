package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Custom flow that transforms values from type T to JsonElement before sending.
 */
class HubCommunicationSendMap316<T : Any>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Cold flow: each collect call wraps the given collector afresh and subscribes to upstream
     * again from the beginning.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationSendMap316Collector(collector, communication, streamType))
    }
}
