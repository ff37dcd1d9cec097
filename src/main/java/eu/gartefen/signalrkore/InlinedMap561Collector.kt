/*
 * Wraps a FlowCollector<JsonElement> so that each value of type T is turned into JSON by
 * communication.toJson before it is passed on.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class InlinedMap561Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * Values are converted one at a time and in order, and emit suspends until downstream accepts
     * each one.
     */
    override suspend fun emit(value: T) = downstream.emit(communication.toJson(value, streamType))
}
