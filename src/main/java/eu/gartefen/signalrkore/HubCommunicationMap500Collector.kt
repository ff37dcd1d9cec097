/*
 * Converts each value from upstream by passing it, together with the fixed streamType, to
 * communication.toJson, then forwards the JsonElement to the wrapped collector in arrival order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMap500Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        return collector.emit(communication.toJson(value, streamType))
    }
}
