/*
 * Converts each value from a source flow with communication.toJson and the fixed streamType, then
 * passes the JsonElement downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap81Collector(private val collector: FlowCollector<JsonElement>,
                                           private val communication: HubCommunication,
                                           private val streamType: KClass<*>) : FlowCollector<Any?> {
    /**
     * Null values go to toJson unchanged, and the upstream waits until downstream has handled each
     * element.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(communication.toJson(value, streamType))
    }
}
