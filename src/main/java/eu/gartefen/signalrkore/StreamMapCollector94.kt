/*
 * Wraps a JSON collector so that each untyped stream value is converted for one fixed stream type
 * before it is passed on.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class StreamMapCollector94(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    /**
     * Waits for the downstream emit to finish, so the source pauses until the converted value has
     * been taken.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
