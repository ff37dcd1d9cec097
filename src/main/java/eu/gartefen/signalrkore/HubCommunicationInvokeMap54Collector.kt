/*
 * Converts each value through communication.toJson with the fixed streamType and emits the result
 * downstream; emit returns only after downstream has taken that value, and a toJson exception
 * reaches the caller.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap54Collector<T : Any?>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
