package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Custom flow that transforms values from type T to JsonElement before sending.
 */
class HubCommunicationSendMap315<T : Any>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Every call collects upstream on its own, so two concurrent collectors see independent
     * streams rather than a shared one.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationSendMap315Collector(collector, communication, streamType))
    }
}
