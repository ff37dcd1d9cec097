/*
 * Converts each upstream value, null included, with communication.toJson and the fixed streamType,
 * then passes the resulting JsonElement downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap312Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    /**
     * Suspends until downstream handles the element, so values keep their order.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(communication.toJson(value, streamType))
    }
}
