/*
 * Adapts a JsonElement collector to accept values of T, converting each one through
 * communication.toJson with the stored streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class JsonMappingCollector290<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // An exception from toJson reaches the emitter, and nothing is forwarded for that value.
        collector.emit(communication.toJson(value, streamType))
    }
}
