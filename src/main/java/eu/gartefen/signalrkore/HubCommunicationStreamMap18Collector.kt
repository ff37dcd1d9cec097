package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A [FlowCollector] implementation that maps objects of type [T] to a [JsonElement] instance using the provided
 * [HubCommunication] instance.
 * @param collector The [FlowCollector] to which mapped values are sent.
 * @param communication The [HubCommunication] instance used for mapping objects to [JsonElement] instances.
 * @param streamType The [KClass] of the stream being collected.
 */
class HubCommunicationStreamMap18Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * Maps the given [value] to a [JsonElement] instance using the provided [HubCommunication] instance, and sends the
     * result to the underlying [FlowCollector].
     * @param value The value to be mapped to a [JsonElement] instance.
     */
    override suspend fun emit(value: T) {
        // Each value is passed to toJson unchanged, including null when T is nullable. The result
        // is emitted in the same order, so downstream sees exactly one element per upstream
        // element.
        collector.emit(communication.toJson(value, streamType))
    }
}
