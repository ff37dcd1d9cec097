/*
 * Serializes each upstream value with communication.toJson and forwards the result downstream,
 * suspending until the downstream emit returns.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal class HubCommunicationInvokeMap407Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
): FlowCollector<T> {
    /**
     * The KClass cast is unchecked and cannot fail at runtime.
     */
    override suspend fun emit(value: T) = collector.emit(communication.toJson(value, streamType as KClass<T & Any>))
}
