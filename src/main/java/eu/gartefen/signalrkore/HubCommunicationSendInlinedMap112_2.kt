package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Serializes each emitted value as [streamType1] and forwards the JSON to [collector].
 */
@PublishedApi
internal class HubCommunicationSendInlinedMap112_2<T : Any?>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    @PublishedApi
    internal val streamType1: KClass<*>,
) : FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        // Every value, null included, is converted with the fixed streamType1 rather than its
        // runtime class, before forwarding.
        collector.emit(communication.toJson(value, streamType1))
    }
}
