/*
 * Serializes each received value into a JsonElement via communication.toJson, passing streamType,
 * before handing it to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap369Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The value is converted first, so an exception from toJson keeps it from going downstream
        // and passes back to the upstream emitter.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }

}
