/*
 * Wraps a JsonElement collector so typed values can be emitted into it, each one converted by
 * HubCommunication before being passed on.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap288Collector<in T : Any>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // streamType is passed with every value because T is erased at runtime, so the value alone
        // cannot supply its class.
        downstream.emit(communication.toJson(value, streamType))
    }
}
