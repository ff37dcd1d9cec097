/*
 * Converts each upstream value to JSON with communication.toJson, using streamType, and forwards
 * the result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap37Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // If toJson throws, the exception leaves emit and nothing reaches downstream for that
        // value.
        collector.emit(communication.toJson(value, streamType))
    }
}
