package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Custom flow that transforms values from type T to JsonElement before sending.
 */
class HubCommunicationSendMap312<T : Any>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Every collect call wraps the given collector anew and collects upstream again, so separate
     * collectors never share one subscription.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationSendMap312Collector(collector, communication, streamType))
    }
}
