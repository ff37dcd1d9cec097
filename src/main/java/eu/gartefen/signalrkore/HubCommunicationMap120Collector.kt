/*
 * Sits between an upstream flow and a JsonElement collector, converting every value with
 * communication.toJson first.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationMap120Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion and emission happen in order, and emission suspends while the downstream is
        // busy.
        collector.emit(communication.toJson(value, streamType))
    }
}
