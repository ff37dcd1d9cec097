/*
 * Converts each value emitted into this collector to a JsonElement through the hub communication,
 * with streamType, then passes it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class SendMapCollector67<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // If toJson throws, the exception leaves emit and ends the upstream collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
