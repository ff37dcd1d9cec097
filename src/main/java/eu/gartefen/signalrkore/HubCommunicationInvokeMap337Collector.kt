/*
 * Serializes each incoming item, null included, through communication.toJson with the fixed
 * streamType and forwards it. An exception from toJson ends the upstream collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap337Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
