/*
 * Receives the raw stream values, converts each with communication.toJson and streamType, and
 * emits the resulting JsonElement to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap273Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // This emit returns only after the downstream collector has handled the converted element.
        return collector.emit(communication.toJson(value, streamType))
    }
}
