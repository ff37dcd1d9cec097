/*
 * Wraps a JsonElement collector so typed values can be emitted into it, each passed through
 * HubCommunication.toJson along with the stored KClass.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapCollector264<T : Any>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType2: KClass<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType2)
        // If toJson fails, the exception stops emission and this line never runs.
        collector.emit(json)
    }
}
