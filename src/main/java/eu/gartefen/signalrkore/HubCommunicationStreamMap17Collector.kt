/*
 * Per-item bridge that lets an untyped upstream feed a JsonElement collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap17Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    /**
     * Items pass through in arrival order, and an exception from toJson or downstream ends the
     * upstream collection.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
