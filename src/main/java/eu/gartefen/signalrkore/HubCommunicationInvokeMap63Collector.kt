/*
 * Passes each received value to the downstream collector after converting it to JSON through the
 * shared communication object.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap63Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The declared streamType is passed to toJson, and any exception from toJson or emit
        // propagates back into the upstream collection.
        return downstream.emit(communication.toJson(value, streamType))
    }
}
