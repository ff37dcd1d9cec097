/*
 * Converts each value handed to emit with communication.toJson, using the fixed stream type, and
 * emits the JSON to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap295Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values are processed one by one; downstream receives them in the same order the source
        // emitted them.
        collector.emit(communication.toJson(value, streamType))
    }
}
