/*
 * Converts each upstream value to a JsonElement using the given communication object and the fixed
 * stream type, then forwards the result downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap280Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An exception thrown by toJson escapes emit and ends the upstream collection.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
