package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A collector that encodes objects to JSON using the provided [communication] and [streamType], and emits the resulting
 * JSON element to the provided [collector].
 *
 * @param T The type of object being collected.
 * @param collector The collector to emit the encoded JSON element to.
 * @param communication The [HubCommunication] instance used to encode the object to JSON.
 * @param streamType The [KClass] of the object being encoded.
 */
class HubCommunicationStreamMap178Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    /**
     * Encodes the given [value] to JSON using the provided [communication] and [streamType], and emits the resulting
     * JSON element to the provided [collector].
     *
     * @param value The object to be encoded to JSON.
     */
    override suspend fun emit(value: T) {
        // Encoding runs in the collecting coroutine before the downstream emit, and the upstream
        // stays suspended until the downstream has taken the element. An exception from toJson is
        // thrown back into the upstream emit.
        collector.emit(communication.toJson(value, streamType))
    }
}
