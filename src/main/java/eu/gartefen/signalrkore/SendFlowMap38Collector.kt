/*
 * Serializes each incoming value with the shared hub communication and stream type, then passes
 * the JSON element on to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class SendFlowMap38Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
