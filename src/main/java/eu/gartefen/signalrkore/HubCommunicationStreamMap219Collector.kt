/*
 * Converts each upstream item, nulls included, through communication.toJson with the fixed
 * streamType and emits the result downstream, suspending until downstream accepts it.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationStreamMap219Collector<T : Any>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
