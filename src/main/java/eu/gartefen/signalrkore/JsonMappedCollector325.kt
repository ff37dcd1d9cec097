/*
 * Wraps a JsonElement collector so that each value it receives is encoded through HubCommunication
 * before being passed on.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class JsonMappedCollector325<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * Always encodes with the fixed streamType rather than the value's runtime class, and suspends
     * until downstream accepts; a toJson exception is thrown back to the emitting upstream.
     */
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
