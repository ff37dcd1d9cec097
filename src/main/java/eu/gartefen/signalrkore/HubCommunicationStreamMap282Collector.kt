/*
 * Passes each upstream value through toJson with the fixed stream type and emits the resulting
 * JsonElement to the wrapped downstream collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap282Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An exception thrown by toJson leaves emit and ends the upstream collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
