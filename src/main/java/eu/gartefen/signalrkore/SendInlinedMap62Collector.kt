package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Collector used by send() that converts each stream item to JSON and passes it on.
 */
internal class SendInlinedMap62Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every item is converted using the same streamType, whatever its runtime class; if toJson
        // throws, nothing is emitted.
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
