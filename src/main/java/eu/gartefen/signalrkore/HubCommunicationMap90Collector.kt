/*
 * Converts each collected value to a JsonElement with communication.toJson under the fixed
 * streamType and forwards it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class HubCommunicationMap90Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion happens before emit, so if toJson throws, the exception escapes and
        // downstream gets nothing for that value.
        downstream.emit(communication.toJson(value, streamType))
    }
}
