/*
 * Converts each received item to JSON and forwards it, suspending until the downstream collector
 * has accepted it.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationStreamMap190Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // run makes communication the receiver, so toJson is called in its scope; value may be
        // null because the wrapping flow passes Any? items.
        communication.run { downstream.emit(value.toJson(streamType)) }
    }
}
