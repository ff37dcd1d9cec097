/*
 * Forwards every value it receives downstream after converting it to JSON with
 * communication.toJson and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@OptIn(InternalHubCommunicationApi::class)
class HubCommunicationMap35Collector<T>(private val collector: FlowCollector<JsonElement>, private val communication: HubCommunication, private val streamType: KClass<*>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The downstream emit is awaited, so order is kept, and an exception from toJson ends the
        // collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
