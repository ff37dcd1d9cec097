package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Serializes each emitted value as [streamType1] and forwards the JSON to [collector].
 */
@PublishedApi
internal class HubCommunicationSendInlinedMap115_2<T : Any?>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    @PublishedApi
    internal val streamType1: KClass<*>,
) : FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        // Converted with fixed streamType1 first; forwarded only if conversion returns, so a
        // failure emits nothing downstream.
        collector.emit(communication.toJson(value, streamType1))
    }
}
