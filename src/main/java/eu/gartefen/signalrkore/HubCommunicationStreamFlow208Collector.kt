/*
 * Sits in front of a JSON element collector, converting each untyped value with the shared
 * communication.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamFlow208Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    @PublishedApi internal val streamType: KClass<*>
) : FlowCollector<Any?> {

    /**
     * Converts the value with streamType first, then suspends until downstream accepts the
     * element.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
