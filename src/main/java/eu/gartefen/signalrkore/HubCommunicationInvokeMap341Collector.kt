/*
 * Serializes every received value with communication.toJson using the stored streamType, null
 * included, and emits the JSON downstream in arrival order, one value at a time.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap341Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
