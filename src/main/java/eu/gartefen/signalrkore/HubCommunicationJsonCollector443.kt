/*
 * Turns typed emissions into JsonElement emissions, encoding each value in turn before passing it
 * to downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationJsonCollector443<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    // Hodnotu převede na JsonElement a předá ji dál
    override suspend fun emit(value: T) {
        // Encoding uses the constructor's streamType for every value; if it throws, the downstream
        // emit is never reached.
        val json = communication.toJson(value, streamType)
        downstream.emit(json)
    }
}
