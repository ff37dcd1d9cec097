/*
 * Forwards upstream values to a JSON collector, applying the shared communication's toJson with
 * the stream type to each one first.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeMap310Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Emission suspends until the downstream collector accepts the element, which applies
        // backpressure; conversion errors propagate before anything is forwarded.
        collector.emit(communication.toJson(value, streamType))
    }
}
