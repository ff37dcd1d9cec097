/*
 * Converts each incoming value through communication.toJson, passing the streamType fixed at
 * construction, and emits the resulting JsonElement to the wrapped collector, preserving upstream
 * order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMap501Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        return collector.emit(communication.toJson(value, streamType))
    }
}
