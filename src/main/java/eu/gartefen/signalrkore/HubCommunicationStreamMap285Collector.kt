/*
 * Maps each upstream value through toJson with the fixed stream type and forwards the resulting
 * JsonElement to the wrapped downstream collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap285Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An exception thrown by toJson escapes emit and stops the collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
