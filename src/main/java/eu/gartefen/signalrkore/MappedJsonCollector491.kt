/*
 * Adapts a JsonElement collector so it accepts any value, converting each value through
 * HubCommunication before forwarding it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class MappedJsonCollector491<T : Any>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>
) : FlowCollector<Any> {
    /**
     * If toJson throws, nothing is forwarded and the exception propagates back to whoever called
     * emit upstream.
     */
    override suspend fun emit(value: Any) {
        collector.emit(communication.toJson(value, streamType))
    }
}
