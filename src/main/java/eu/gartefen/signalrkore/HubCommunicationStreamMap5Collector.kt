/*
 * Forwards every value it receives as JSON converted for the configured stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap5Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * Suspends until downstream accepts the element, and errors thrown by toJson propagate to the
     * caller of collect.
     */
    override suspend fun emit(value: T) = collector.emit(communication.toJson(value, streamType))
}
