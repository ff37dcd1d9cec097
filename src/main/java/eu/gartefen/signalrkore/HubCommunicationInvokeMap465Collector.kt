/*
 * For each upstream value, produces JSON with communication.toJson and streamType, then forwards
 * it downstream, keeping the original order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap465Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val json = communication.toJson(value, streamType)
        // Downstream sees values only after conversion; an exception thrown here propagates back
        // through the upstream flow.
        collector.emit(json)
    }
}
