/*
 * Turns each value it receives into a JsonElement with communication.toJson, passing streamType,
 * and forwards it to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap37Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // This call suspends the upstream emitter until the downstream collector has taken the
        // converted element.
        collector.emit(communication.toJson(value, streamType))
    }

}
