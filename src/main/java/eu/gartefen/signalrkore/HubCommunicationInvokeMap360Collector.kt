/*
 * Serializes each source value to JSON via HubCommunication with the fixed streamType and
 * immediately emits it to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap360Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    /**
     * The wrapped collector receives elements in the order the source emits them, and any failure
     * in toJson propagates out through collection.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(communication.toJson(value, streamType))
    }
}
