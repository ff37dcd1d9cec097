package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A class that implements the behavior of a [FlowCollector] of type [JsonElement] that maps given data points to Json.
 * The class receives a [collector] of type [JsonElement] and a [communication] instance and [streamType] used to map
 * the data points to Json.
 *
 * @param collector The [FlowCollector] used to collect the mapped data points.
 * @param communication The [HubCommunication] instance used to map data points to Json.
 * @param streamType The [KClass] instance used to determine the type of the data point.
 *
 * @see FlowCollector
 * @see HubCommunication
 * @see KClass
 */
class HubCommunicationStreamMap181Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * Maps the data point to Json using the [communication] instance and [streamType] and emits the resulting Json to
     * the [collector].
     *
     * @param value The data point to be mapped.
     */
    override suspend fun emit(value: T) {
        // The same streamType is used for every element and is never taken from the runtime class
        // of value. An exception from toJson is rethrown to the upstream emitter and ends
        // collection unless it is caught there.
        collector.emit(communication.toJson(value, streamType))
    }
}
