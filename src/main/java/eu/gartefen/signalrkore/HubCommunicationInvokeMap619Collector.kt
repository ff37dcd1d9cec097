/*
 * Converts each value it receives to JSON with the stored HubCommunication and streamType, then
 * emits the result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeMap619Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A failing toJson throws out of emit before the downstream collector is called, so that
        // value is never forwarded.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
