package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * An indirection for a [FlowCollector] that maps items of type T to [JsonElement]s
 *
 * @param T The type of items in the flow
 * @param collector The [FlowCollector] for items of type [JsonElement]
 * @param communication The [HubCommunication] used for serialization
 * @param streamType Information about the type of the remote stream source.
 */
internal class MappedJsonCollector28<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * Converts and forwards each item before returning, so upstream waits until downstream has
     * taken it. Every item is converted with the same streamType, not its own runtime class.
     */
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
