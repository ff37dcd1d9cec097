/*
 * Passes each received value to the downstream collector as JSON, using the stored
 * HubCommunication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeMap615Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion comes first, so a failing toJson means the downstream collector never
        // receives this value.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
