/*
 * Converts each upstream value through communication.toJson using streamType, then emits the
 * resulting JsonElement to the wrapped downstream collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap270Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Nothing is caught here, so failures from toJson or the downstream emit end the
        // collection.
        return collector.emit(communication.toJson(value, streamType))
    }
}
