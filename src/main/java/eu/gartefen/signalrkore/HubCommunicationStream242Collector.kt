/*
 * Converts each value from the wrapped flow to JSON through the shared communication, typed by
 * streamType, and passes it downstream in order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStream242Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emit suspends until downstream accepts, and any toJson failure propagates back into the
        // source flow.
        collector.emit(communication.toJson(value, streamType))
    }
}
