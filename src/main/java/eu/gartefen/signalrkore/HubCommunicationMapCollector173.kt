/*
 * Converts each received value to JSON via HubCommunication and forwards the result downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMapCollector173<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * Suspends while downstream processes, so upstream cannot run ahead of it.
     */
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
