/*
 * Converts each value with HubCommunication.toJson using the stored streamType, then forwards the
 * resulting JSON element downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap27Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value whose conversion throws is never forwarded, and the exception ends the
        // surrounding collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
