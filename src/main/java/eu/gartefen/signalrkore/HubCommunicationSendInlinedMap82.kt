package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A [Flow] that serializes every value of [source] to a [JsonElement]
 * using [streamType].
 */
class HubCommunicationSendInlinedMap82(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * No buffering: source and collector run in the caller's coroutine, one element at a time.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        source.collect(HubCommunicationSendInlinedMap82Collector(collector, communication, streamType))
    }
}
