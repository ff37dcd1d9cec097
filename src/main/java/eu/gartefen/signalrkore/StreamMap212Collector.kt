/*
 * Converts each typed value emitted into it into a JsonElement through the hub, then passes the
 * result to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class StreamMap212Collector<T: Any> (
    private val collector: FlowCollector<JsonElement>,
    private val hub: HubCommunication,
    private val streamType: KClass<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // If toJson throws, the value never reaches the downstream collector.
        val element = hub.toJson(value, streamType)
        collector.emit(element)
    }
}
