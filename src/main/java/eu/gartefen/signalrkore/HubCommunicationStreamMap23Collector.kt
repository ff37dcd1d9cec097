/*
 * Converts each upstream value to JSON through HubCommunication.toJson using the fixed stream
 * type, then forwards the result to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap23Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Items keep upstream order, and a throw here ends collection.
        collector.emit(communication.toJson(value = value, streamType = streamType))
    }
}
