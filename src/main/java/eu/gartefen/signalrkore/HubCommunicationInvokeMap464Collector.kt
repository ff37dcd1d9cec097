/*
 * Applies communication.toJson with streamType to each incoming value and emits the resulting
 * JsonElement to the wrapped collector in order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap464Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val json = communication.toJson(value, streamType)
        // The converted element is emitted only after toJson returns; a failure there propagates
        // out through the upstream collect.
        collector.emit(json)
    }
}
