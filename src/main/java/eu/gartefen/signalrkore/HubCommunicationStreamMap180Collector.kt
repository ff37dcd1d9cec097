package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A [FlowCollector] implementation that maps emitted values to JSON elements using the provided [HubCommunication] instance
 * and [KClass].
 *
 * @param collector The downstream [FlowCollector] to collect the mapped JSON elements.
 * @param communication The [HubCommunication] instance used to perform the mapping.
 * @param streamType The [KClass] representing the type of emitted values.
 * @see HubCommunication
 * @see KClass
 * @see FlowCollector
 */
class HubCommunicationStreamMap180Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * Maps the given [value] to a JSON element using the provided [HubCommunication] instance and [KClass], and emits
     * the mapped JSON element to the downstream [FlowCollector].
     *
     * @param value The value to map to a JSON element and emit to the downstream [FlowCollector].
     */
    override suspend fun emit(value: T) {
        // emit suspends until the downstream collector returns, which gives backpressure: the
        // upstream cannot produce its next value before this JSON element has been handled.
        // Encoding errors surface from this call.
        collector.emit(communication.toJson(value, streamType))
    }
}
