/*
 * Converts each received value to JSON using the shared communication object and the fixed stream
 * type, then passes the result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeInlinedMap513Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * If toJson throws, nothing reaches the downstream collector.
     */
    override suspend fun emit(value: T) {
        collector.emit(
            value = communication.toJson(value, streamType)
        )
    }
}
