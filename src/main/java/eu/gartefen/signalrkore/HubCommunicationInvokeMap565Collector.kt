/*
 * Turns each emitted value into JSON through communication.toJson with streamType, then passes the
 * result to the wrapped downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap565Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * Conversion happens before the downstream emit, and this call suspends until downstream
     * accepts the element, which paces the source.
     */
    override suspend fun emit(value: T) = collector.emit(communication.toJson(value, streamType))
}
