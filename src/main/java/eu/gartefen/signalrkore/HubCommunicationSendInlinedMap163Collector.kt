/*
 * Converts each incoming value to JSON with communication.toJson, then emits it to the downstream
 * collector in arrival order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationSendInlinedMap163Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The type parameter T is not checked; streamType alone is passed to the conversion.
        collector.emit(communication.toJson(value, streamType))
    }

}
