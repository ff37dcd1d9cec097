/*
 * Converts each value received from upstream to JSON through communication.toJson with the fixed
 * streamType and forwards it downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationInvokeMap533Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emission suspends until downstream takes the item, and a toJson exception propagates
        // back into the upstream collection.
        downstream.emit(communication.toJson(value, streamType))
    }
}
