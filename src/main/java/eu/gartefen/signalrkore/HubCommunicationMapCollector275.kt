/*
 * Forwards each value from a Flow<Any> to a JsonElement collector after running it through
 * communication.toJson, always with the streamType fixed at construction.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapCollector275(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any> {
    /**
     * Suspends until downstream accepts the value; exceptions from toJson or downstream propagate
     * to the caller of emit.
     */
    override suspend fun emit(value: Any) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
