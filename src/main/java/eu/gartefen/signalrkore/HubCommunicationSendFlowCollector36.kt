/*
 * Converts each value it receives with HubCommunication.toJson and the fixed streamType, then
 * passes the result to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendFlowCollector36(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Conversion runs first, so an exception from toJson ends the source's collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
