/*
 * Converts each value emitted into it to a JsonElement using communication and streamType, then
 * forwards the result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap95Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Converting first means a failing toJson stops collection before anything for this value
        // reaches downstream.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
