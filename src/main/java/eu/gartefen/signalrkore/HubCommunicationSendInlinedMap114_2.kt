package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Serializes each emitted value as [streamType3] and forwards the JSON to [collector].
 */
@PublishedApi
internal class HubCommunicationSendInlinedMap114_2<T : Any?>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    @PublishedApi
    internal val streamType3: KClass<*>,
) : FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        // Conversion always uses streamType3, not the value's own class; null values are converted
        // too, not skipped.
        collector.emit(communication.toJson(value, streamType3))
    }
}
