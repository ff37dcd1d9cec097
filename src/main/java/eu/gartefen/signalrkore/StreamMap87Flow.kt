/*
 * Wraps an upstream flow and, when collected, turns each item into a JsonElement with
 * communication.toJson, always passing the same streamType. Items reach the collector one by one,
 * in upstream order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

// Serializes each upstream item to JSON using the given stream type.
class StreamMap87Flow(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement?> {
    /**
     * Each call collects upstream anew, so nothing is buffered or shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement?>) {
        upstream.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Upstream waits while this emit suspends, and an exception from toJson or the
                // collector ends collection.
                collector.emit(communication.toJson(value, streamType))
            }
        })
    }
}
