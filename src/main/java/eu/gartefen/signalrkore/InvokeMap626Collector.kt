/*
 * Bridges a FlowCollector<T> to a FlowCollector<JsonElement>, turning each value into JSON through
 * communication.toJson with the fixed streamType before emitting it downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class InvokeMap626Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
