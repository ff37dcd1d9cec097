/*
 * Converts each emitted value to JSON through the shared HubCommunication, passing streamType,
 * before handing it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap270Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion and forwarding happen inside one suspend call, so the downstream emit
        // finishes before the next value arrives.
        collector.emit(communication.toJson(value, streamType))
    }
}
