/*
 * Receives each value from the source flow, serializes it against the stored stream type through
 * the communication object, and emits the result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap312Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Conversion finishes before anything is emitted, so a failing toJson ends collection
        // without emitting a partial element for that value.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }

}
