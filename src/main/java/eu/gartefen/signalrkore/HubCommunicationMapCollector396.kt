/*
 * Wraps a JsonElement collector so that each value emitted into it is first converted by
 * communication.toJson with streamType and then passed downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapCollector396(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The emit suspends until the downstream collector returns, so backpressure and any
        // exception from toJson or the downstream emit reach the upstream caller.
        collector.emit(communication.toJson(value, streamType))
    }
}
