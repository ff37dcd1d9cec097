/*
 * Lets any value, null included, be sent to a JsonElement collector by passing it through
 * communication.toJson with streamType first.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class StreamMapCollector202(
    val collector: FlowCollector<JsonElement>,
    val communication: HubCommunication,
    val streamType: KClass<*>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Suspends until the downstream collector takes the converted element.
        collector.emit(communication.toJson(value, streamType))
    }
}
