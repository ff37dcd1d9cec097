package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A [Flow] that serializes every value of [source] to a [JsonElement]
 * using [streamType].
 */
class HubCommunicationSendInlinedMap83(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * Each collect builds a new collector, so collections keep no shared state besides
     * communication.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        source.collect(HubCommunicationSendInlinedMap83Collector(collector, communication, streamType))
    }
}
