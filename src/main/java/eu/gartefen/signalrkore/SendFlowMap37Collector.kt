/*
 * Converts every value it receives with the hub communication and the fixed stream type, then
 * forwards the resulting JSON element downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class SendFlowMap37Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
