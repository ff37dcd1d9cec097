/*
 * Serves as the converting collector for its flow and turns each upstream value into a JsonElement
 * for the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap14Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion happens per value and in arrival order, and downstream backpressure suspends
        // the upstream producer.
        collector.emit(communication.toJson(value, streamType))
    }
}
