/*
 * Converts every upstream value, null included, with communication.toJson and the fixed
 * streamType, then forwards the result downstream in arrival order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class JsonMapFlow95Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Suspends until downstream has taken the element, and an exception from toJson propagates
        // out of emit to the upstream.
        downstream.emit(communication.toJson(value, streamType))
    }
}
