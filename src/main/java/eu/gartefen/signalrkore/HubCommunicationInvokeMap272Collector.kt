/*
 * Passes every received value, together with the fixed streamType, to HubCommunication.toJson and
 * emits the resulting JSON element downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap272Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values arrive and leave in upstream order, one per emit call, with no buffering.
        collector.emit(communication.toJson(value, streamType))
    }
}
