/*
 * Turns each item into JSON by calling communication.toJson with the stored streamType rather than
 * the value's runtime class, then emits it downstream, null values included.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap338Collector<T : Any>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
