package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A [Flow] that serializes every value of [source] to a [JsonElement]
 * using [streamType].
 */
class HubCommunicationSendInlinedMap80(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * Each collect wraps source in a fresh collector, so every collector re-runs source from the
     * start.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        source.collect(HubCommunicationSendInlinedMap80Collector(collector, communication, streamType))
    }
}
