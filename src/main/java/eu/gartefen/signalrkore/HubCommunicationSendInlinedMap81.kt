package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A [Flow] that serializes every value of [source] to a [JsonElement]
 * using [streamType].
 */
class HubCommunicationSendInlinedMap81(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * Completes when source completes; an exception from source or from toJson reaches the caller
     * of collect.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        source.collect(HubCommunicationSendInlinedMap81Collector(collector, communication, streamType))
    }
}
