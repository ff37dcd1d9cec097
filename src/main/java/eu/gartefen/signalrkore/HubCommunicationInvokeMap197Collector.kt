/*
 * Converts each upstream value to JSON using communication and streamType, then forwards the
 * element to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap197Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // toJson runs before emit, so a conversion failure ends the upstream collect and nothing
        // is forwarded.
        collector.emit(communication.toJson(value, streamType))
    }
}
