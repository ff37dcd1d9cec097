package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A [Flow] that converts every value of [flow] to a [JsonElement] using [streamType].
 */
class HubCommunicationSendInlinedMap3<T : Any>(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>,
) : Flow<JsonElement> {
    /**
     * Each collect re-collects the upstream flow, so values are converted again per collector and
     * never shared between them.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) = flow.collect {
        collector.emit(communication.toJson(it, streamType))
    }
}
