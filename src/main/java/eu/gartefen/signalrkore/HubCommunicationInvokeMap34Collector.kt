/*
 * Forwards each item as JSON: communication.toJson converts it with the fixed streamType, even
 * when it is null, and the downstream collector receives the result before the next item.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap34Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
