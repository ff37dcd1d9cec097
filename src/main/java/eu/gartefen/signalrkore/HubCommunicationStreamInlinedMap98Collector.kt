/*
 * Wraps a downstream JsonElement collector and converts each incoming value through
 * communication.toJson, using streamType, before forwarding it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamInlinedMap98Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each value is converted and then emitted in order, and a failing conversion surfaces as
        // an exception in the upstream collect.
        return collector.emit(communication.toJson(value, streamType))
    }
}
