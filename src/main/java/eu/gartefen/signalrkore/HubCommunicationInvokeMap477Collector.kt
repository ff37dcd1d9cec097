/*
 * Converts each value it receives with communication.toJson and the stored stream type, then
 * passes the result to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationInvokeMap477Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    /**
     * If toJson throws, the exception travels back through the upstream flow and nothing is
     * emitted for that item.
     */
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
