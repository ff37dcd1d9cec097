/*
 * Converts each value it receives to JSON with the stored HubCommunication and streamType, then
 * hands it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeMap616Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // toJson runs before emit, so an exception from it stops this value reaching the
        // downstream collector.
        collector.emit(communication.toJson(value, streamType))
    }
}
