/*
 * Converts each value emitted into it to a JSON element with the hub communication and the stream
 * type, then passes that element downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class InvokeMap2Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion finishes before emit, so if toJson throws, the downstream collector receives
        // nothing for this value.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
