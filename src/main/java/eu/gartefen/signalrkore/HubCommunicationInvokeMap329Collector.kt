/*
 * Forwards upstream values downstream, serializing each with communication.toJson against the
 * fixed streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap329Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    /**
     * Suspends until downstream accepts the element, so an exception from toJson or downstream
     * reaches the upstream emitter.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
