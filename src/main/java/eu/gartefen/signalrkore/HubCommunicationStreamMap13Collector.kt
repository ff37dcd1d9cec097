/*
 * Receives each upstream value, converts it with communication.toJson for streamType, and forwards
 * the result to the wrapped downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Converts each emitted value to JSON and passes it downstream.
 */
class HubCommunicationStreamMap13Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Because emit suspends here, upstream waits until the converted element has been
        // consumed.
        downstream.emit(communication.toJson(value, streamType))
    }
}
