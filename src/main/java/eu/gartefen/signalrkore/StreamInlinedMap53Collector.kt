/*
 * Converts each emitted value with communication.toJson, passing streamType, and forwards the
 * result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class StreamInlinedMap53Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * Runs inside upstream's emit, so an exception from toJson or downstream propagates back
     * through it.
     */
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
