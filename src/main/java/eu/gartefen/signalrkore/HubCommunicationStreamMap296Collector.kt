/*
 * Converts each incoming value, null included, to JSON with the communication and stream type
 * before passing it to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationStreamMap296Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Conversion runs before the downstream emit, so a throwing toJson emits nothing and its
        // exception leaves emit.
        collector.emit(communication.toJson(value, streamType))
    }
}
