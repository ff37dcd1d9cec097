/*
 * Each incoming value, null included, is converted to a JSON element for the stream type and then
 * emitted to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap523Collector<T : Any>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        val json = communication.toJson(value, streamType)
        // Emission happens only after conversion has returned.
        collector.emit(json)
    }
}
