/*
 * Encodes every value that reaches emit as a JsonElement through communication.toJson with
 * streamType, then hands it to downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap66Collector<T : Any>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<out T>
) : FlowCollector<T> {
    /**
     * A failure in toJson skips the downstream emit and propagates.
     */
    override suspend fun emit(value: T) {
        val element = communication.toJson(value, streamType)
        downstream.emit(element)
    }
}
