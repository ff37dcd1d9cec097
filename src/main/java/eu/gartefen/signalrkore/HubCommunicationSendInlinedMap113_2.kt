package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Serializes each emitted value as [streamType2] and forwards the JSON to [collector].
 */
@PublishedApi
internal class HubCommunicationSendInlinedMap113_2<T : Any?>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    @PublishedApi
    internal val streamType2: KClass<*>,
) : FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        // Nulls pass through unfiltered; conversion finishes before forwarding, so a throwing
        // toJson forwards nothing for that value.
        collector.emit(communication.toJson(value, streamType2))
    }
}
