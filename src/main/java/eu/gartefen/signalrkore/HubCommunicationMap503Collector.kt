/*
 * Converts every upstream value through communication.toJson with the streamType given at
 * construction, then emits the JsonElement to the wrapped collector in the same order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMap503Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        return collector.emit(communication.toJson(value, streamType))
    }
}
