/*
 * Converts each received value to a JsonElement using the communication object and the fixed
 * stream type, then emits that element to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap284Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A failure in toJson propagates out of emit and ends the whole collection.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
