/*
 * Serializes every upstream value to a JsonElement via communication.toJson with streamType and
 * forwards the result downstream in order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap463Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value is passed to toJson unchanged, since the collector accepts Any?.
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
