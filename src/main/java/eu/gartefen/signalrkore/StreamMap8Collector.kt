/*
 * Converts each upstream value to JSON through the hub communication and forwards it downstream in
 * the order received.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@PublishedApi
internal class StreamMap8Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * An exception from toJson or from the downstream collector ends the upstream collection.
     */
    override suspend fun emit(value: T) {
        collector.emit(
            communication.toJson(value, streamType),
        )
    }
}
