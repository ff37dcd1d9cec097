/*
 * Receives upstream values, converts each one to JSON using the same streamType for every value,
 * and forwards the result to the wrapped downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap139Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emission suspends until downstream accepts the element, and an exception from toJson
        // propagates back out of upstream.collect.
        collector.emit(communication.toJson(value, streamType))
    }
}
