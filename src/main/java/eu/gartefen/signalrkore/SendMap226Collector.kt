/*
 * Converts each nullable upstream item to a JsonElement with HubCommunication.toJson and forwards
 * it to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class SendMap226Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T?> {
    /**
     * Nulls reach toJson as they are; emit suspends until the downstream collector returns.
     */
    override suspend fun emit(value: T?) {
        downstream.emit(communication.toJson(value = value, streamType = streamType))
    }
}
