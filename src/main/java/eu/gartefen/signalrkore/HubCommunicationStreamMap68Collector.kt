/*
 * Serializes values with communication.toJson under streamType and passes each JsonElement
 * straight to downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap68Collector<T : Any>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<out T>
) : FlowCollector<T> {
    /**
     * toJson runs before the downstream emit, so downstream never sees a value that failed to
     * encode.
     */
    override suspend fun emit(value: T) {
        val element = communication.toJson(value, streamType)
        downstream.emit(element)
    }
}
