/*
 * Collector step that serializes each received object with the stream type and emits the JSON
 * element downstream, one element per received value.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationSendInlinedMap252Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<Object>,
) : FlowCollector<Object> {
    /**
     * Because emit awaits the downstream collector, the source cannot run ahead of consumption,
     * and a toJson exception stops the whole collection.
     */
    public override suspend fun emit(value: Object) {
        val element: JsonElement = communication.toJson<Object>(value, streamType)
        collector.emit(element)
    }
}
