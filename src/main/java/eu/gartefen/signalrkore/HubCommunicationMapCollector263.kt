/*
 * Lets a typed flow feed a collector that only accepts JsonElement, converting every emitted value
 * one at a time in arrival order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapCollector263<T : Any>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType1: KClass<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType1)
        // Each call suspends until the downstream collector has handled the JSON.
        collector.emit(json)
    }
}
