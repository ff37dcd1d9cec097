/*
 * Adapts a downstream JSON collector so that each incoming value is converted by
 * communication.toJson with streamType and then emitted downstream one at a time, in arrival
 * order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationInvokeMap209Collector<T>(
    private val collector: FlowCollector<JsonElement?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
