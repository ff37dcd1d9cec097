/*
 * Adapts a downstream JsonElement collector so it accepts T values, converting each one before
 * passing it on.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMap439Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion runs before emitting, so if toJson throws, nothing reaches the downstream
        // collector and the exception propagates out through the upstream collect.
        collector.emit(communication.toJson(value, streamType))
    }
}
