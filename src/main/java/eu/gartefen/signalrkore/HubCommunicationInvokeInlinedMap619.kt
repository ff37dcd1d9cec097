/*
 * Maps an upstream flow to a JsonElement flow through communication.toJson, using the fixed
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationInvokeInlinedMap619(private val upstream: Flow<Any>, val communication: HubCommunication, val streamType: KClass<out Any>) : Flow<JsonElement> {
    /**
     * Each collect call runs upstream again, and each value waits until downstream takes its JSON.
     */
    override suspend fun collect(downstream: FlowCollector<JsonElement>) = 
        upstream.collect { value ->
            downstream.emit(communication.toJson(value, streamType))
        }
}
