package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A [Flow] that converts every value of [flow] to a [JsonElement] using [streamType].
 */
class HubCommunicationSendInlinedMap30<T : Any>(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) = flow.collect {
        // Conversion runs in the collector's coroutine, one value at a time; upstream order is
        // kept exactly in the output.
        collector.emit(communication.toJson(it, streamType))
    }
}
