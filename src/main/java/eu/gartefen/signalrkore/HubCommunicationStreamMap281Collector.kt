/*
 * Turns each upstream value into a JsonElement using the communication object and the stream type
 * given at construction, then emits it downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap281Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An exception thrown by toJson propagates out of emit and stops the collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
