package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A class that implements the behavior of a `Flow` of type [JsonElement] that maps given data points to Json.
 * The class receives a [flow] of type [T] that is mapped using the [communication] instance and [streamType] and
 * returns a Json representation of [T].
 *
 * @param flow The flow of data points to be mapped.
 * @param communication The [HubCommunication] instance used to map data points to Json.
 * @param streamType The [KClass] instance used to determine the type of the data point.
 *
 * @see Flow
 * @see HubCommunication
 * @see KClass
 */
class HubCommunicationStreamMap181Flow<T>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Collects the data points of the [flow] and maps them to Json using the [communication] instance and [streamType].
     *
     * @param collector The [FlowCollector] used to collect the mapped data points.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each call of collect runs the upstream again with a freshly built collector. Two
        // collectors of this flow therefore trigger two independent upstream collections and
        // encoding passes. An empty upstream yields an empty result.
        flow.collect(
            HubCommunicationStreamMap181Collector(collector, communication, streamType),
        )
    }
}
