/*
 * Hands each received value downstream after converting it to JSON with the stored
 * HubCommunication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeMap618Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value is converted before emit, so a throwing toJson means nothing is emitted for
        // it.
        collector.emit(communication.toJson(value, streamType))
    }
}
