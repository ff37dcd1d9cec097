/*
 * Receives values, converts each one to a JsonElement through communication.toJson with
 * streamType, and forwards it to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap371Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The upstream emitter waits here until the downstream collector has taken the element.
        collector.emit(communication.toJson(value, streamType))
    }

}
