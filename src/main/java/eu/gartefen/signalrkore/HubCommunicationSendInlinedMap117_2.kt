package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Serializes each emitted value as [streamType3] and forwards the JSON to [collector].
 */
@PublishedApi
internal class HubCommunicationSendInlinedMap117_2<T : Any?>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    @PublishedApi
    internal val streamType3: KClass<*>,
) : FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        // Conversion completes before forwarding, so a throwing toJson forwards nothing; nulls are
        // converted, never dropped.
        collector.emit(communication.toJson(value, streamType3))
    }
}
