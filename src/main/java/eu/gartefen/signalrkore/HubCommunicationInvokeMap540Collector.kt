/*
 * Turns each value from source into JSON with communication.toJson, using streamType, and hands it
 * downstream in arrival order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap540Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
): FlowCollector<Any?> {

    /**
     * Suspends until the downstream collector accepts the element. A toJson failure propagates up
     * through source.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(communication.toJson(value, streamType))
    }

}
