/*
 * Forwards each emitted value to the wrapped JsonElement collector after turning it into JSON with
 * communication.toJson and streamType, so emit suspends until downstream accepts it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class InvokeMapCollector214<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
