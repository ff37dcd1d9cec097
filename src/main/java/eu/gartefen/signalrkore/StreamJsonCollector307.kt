/*
 * Wraps a downstream JSON collector so that untyped stream items can be fed into it, each one
 * converted through the hub communication first.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class StreamJsonCollector307(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Conversion runs before emitting, so an exception from toJson or from the downstream
        // collector propagates back to whoever emitted the value.
        collector.emit(communication.toJson(value, streamType))
    }
}
