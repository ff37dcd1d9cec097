/*
 * Converts each emitted value with communication.toJson against the fixed streamType, then
 * forwards the result to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap423Collector<T>(private val downstream: FlowCollector<JsonElement>, private val communication: HubCommunication, private val streamType: KClass<*>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A toJson exception propagates out of emit, so that value is never forwarded and
        // collection ends.
        downstream.emit(communication.toJson(value, streamType))
    }
}
