/*
 * Converts each upstream value by calling communication.toJson with the value and the fixed
 * streamType, then emits the JsonElement to the wrapped collector in order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMap50Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
