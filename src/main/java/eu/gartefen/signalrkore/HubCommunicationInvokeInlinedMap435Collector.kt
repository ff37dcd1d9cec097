/*
 * Runs inside the upstream's emit: it converts each value with communication.toJson using
 * streamType, then forwards the result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeInlinedMap435Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    /**
     * The downstream emit is awaited inside this call, and any exception from toJson or from
     * downstream travels back into the upstream flow.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(communication.toJson(value = value, streamType = streamType))
    }
}
