package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A [Flow] that converts every value of [flow] to a [JsonElement] using [streamType].
 */
class HubCommunicationSendInlinedMap298<T : Any>(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) = flow.collect {
        // Emit suspends until the downstream collector is done, so each upstream value is
        // converted only after the previous one was handled.
        collector.emit(communication.toJson(it, streamType))
    }
}
