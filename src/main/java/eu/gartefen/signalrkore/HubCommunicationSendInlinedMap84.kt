package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A [Flow] that serializes every value of [source] to a [JsonElement]
 * using [streamType].
 */
class HubCommunicationSendInlinedMap84(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * Cancelling the caller's coroutine stops source collection, since both run in one call chain.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        source.collect(HubCommunicationSendInlinedMap84Collector(collector, communication, streamType))
    }
}
