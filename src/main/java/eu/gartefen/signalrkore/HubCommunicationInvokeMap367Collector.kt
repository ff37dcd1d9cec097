/*
 * Converts each emitted value to a JsonElement with communication.toJson, using streamType, and
 * forwards the result to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap367Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // This call suspends until the downstream collector has taken the element.
        collector.emit(communication.toJson(value, streamType))
    }

}
