/*
 * Converts each upstream value to a JsonElement with communication.toJson and the fixed
 * streamType, then hands it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class InvokeMap299Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
): FlowCollector<T> {
    /**
     * Suspends until the downstream collector accepts the value, and a conversion error is thrown
     * out of the upstream collect.
     */
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
