/*
 * Converts every emitted value with toJson, passing the same streamType each time, and forwards
 * the result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap206Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion runs before emit, so a toJson failure ends collection and nothing is emitted
        // for that value.
        collector.emit(communication.toJson(value, streamType))
    }
}
