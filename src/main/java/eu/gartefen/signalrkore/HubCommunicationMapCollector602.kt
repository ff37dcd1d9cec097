/*
 * Turns each value it receives into a JsonElement and passes it on, so a typed stream can feed a
 * collector that takes JSON.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapCollector602<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType5: KClass<*>,
) : FlowCollector<T> {
    /**
     * communication.toJson converts each value using the stored class, and the result is emitted
     * downstream before this suspend call returns.
     */
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType5))
    }
}
