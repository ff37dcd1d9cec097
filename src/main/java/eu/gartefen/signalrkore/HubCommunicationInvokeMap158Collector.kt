/*
 * Forwards each value the source emits downstream after converting it to JSON with the given
 * stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap158Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The emit suspends until downstream accepts, so the consumer sets the pace and the order
        // is kept.
        collector.emit(communication.toJson(value, streamType))
    }
}
