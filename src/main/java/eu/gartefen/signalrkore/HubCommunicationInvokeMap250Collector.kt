/*
 * Converts each upstream value, null included, with communication.toJson and streamType, then
 * forwards the result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap250Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<out Any>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A toJson exception propagates out of emit and aborts the upstream collection.
        return downstream.emit(communication.toJson(value, streamType))
    }
}
