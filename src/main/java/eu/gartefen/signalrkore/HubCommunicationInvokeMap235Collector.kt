/*
 * Converts each emitted value, null included, with communication.toJson and streamType, then
 * passes the result to the downstream collector one for one, in the same order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@OptIn(InternalSignalRCoreApi::class)
internal class HubCommunicationInvokeMap235Collector(
    private val unsafeFlow: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        unsafeFlow.emit(communication.toJson(value, streamType))
    }
}
