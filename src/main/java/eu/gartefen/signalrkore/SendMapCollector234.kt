/*
 * Wraps a JsonElement collector so it accepts values of type T, converting each value with
 * communication.toJson and streamType before forwarding it.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class SendMapCollector234<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
