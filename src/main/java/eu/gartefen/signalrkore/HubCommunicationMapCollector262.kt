/*
 * Adapts a downstream JsonElement collector so it can take typed values, turning each value into
 * JSON before passing it on.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapCollector262<T : Any>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType4: KClass<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType4)
        // The conversion runs first, so if toJson throws, nothing reaches the downstream
        // collector.
        collector.emit(json)
    }
}
