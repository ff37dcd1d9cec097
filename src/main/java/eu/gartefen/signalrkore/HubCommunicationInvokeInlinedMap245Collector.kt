/*
 * Serialises each incoming value with communication.toJson, using the stored stream type, then
 * emits the JSON downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class HubCommunicationInvokeInlinedMap245Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion happens before forwarding, so a value that fails to convert never reaches the
        // downstream collector and the failure ends the collection.
        val json = communication.toJson(
            value = value,
            streamType = streamType
        )
        collector.emit(json)
    }

}
