/*
 * Maps every upstream value to a JsonElement through communication.toJson using streamType, then
 * forwards it downstream in order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap222Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {

    /**
     * Null input goes to toJson unchanged, and emit suspends until the downstream collector takes
     * the element.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(communication.toJson(value, streamType))
    }

}
