/*
 * Receives values from a source flow, converts each with communication.toJson using streamType,
 * and passes the JSON to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap192Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion runs first, so if toJson throws, the value is never emitted and the exception
        // ends the collection.
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
