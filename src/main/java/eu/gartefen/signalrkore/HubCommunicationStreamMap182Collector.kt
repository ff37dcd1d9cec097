package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A [FlowCollector] that collects items of type [T] and emits their JSON representation to the [collector] using
 * the provided [HubCommunication] and [KClass].
 *
 * @param collector The [FlowCollector] that receives the emitted JSON representation of the mapped items.
 * @param communication The [HubCommunication] to be used for the mapping.
 * @param streamType The [KClass] of the content of the items in the flow.
 */
class HubCommunicationStreamMap182Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    /**
     * Emits the JSON representation of the given [value] using the provided [HubCommunication] and [KClass].
     *
     * @param value The value to be mapped and emitted.
     */
    override suspend fun emit(value: T) {
        // Encoding happens before the downstream emit, so if toJson throws, nothing is emitted for
        // that value and the exception goes back to the upstream. Values are encoded one at a time
        // in arrival order.
        collector.emit(communication.toJson(value, streamType))
    }
}
