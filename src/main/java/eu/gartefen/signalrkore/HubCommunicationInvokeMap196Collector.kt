/*
 * Converts each upstream value to JSON using communication and streamType, then forwards the
 * element to the downstream collector in arrival order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap196Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Conversion comes first, so if toJson throws, nothing is emitted and the exception leaves
        // the upstream collect.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
