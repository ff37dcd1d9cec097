/*
 * Turns each value from the source flow into a JsonElement with communication.toJson and
 * streamType before emitting it downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap274Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Errors are not caught or retried here; a failed conversion stops the whole collection.
        return collector.emit(communication.toJson(value, streamType))
    }
}
