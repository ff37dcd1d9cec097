/*
 * Converts incoming values to JSON using the stream type and passes each result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap50Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * Upstream is held until downstream finishes emitting, and failures in toJson surface through
     * collect.
     */
    override suspend fun emit(value: T) = collector.emit(communication.toJson(value, streamType))
}
