/*
 * Converts each upstream value with communication.toJson and streamType3, then forwards the result
 * to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap121Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType3: KClass<*>,
) : FlowCollector<Any?> {
    /**
     * Suspends until downstream accepts the element, so each upstream emission waits for delivery.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit(communication.toJson(value, streamType3))
    }
}
