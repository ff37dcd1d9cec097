/*
 * Converts each value it receives with communication.toJson, using streamType, and passes the
 * result on to flowCollector in the order received.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap375Collector<T>(
    val flowCollector: FlowCollector<JsonElement>,
    val communication: HubCommunication,
    val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Suspends until downstream accepts the value; an exception from toJson or from downstream
        // ends the collection.
        flowCollector.emit(
            value = communication.toJson(
                value = value,
                streamType = streamType
            )
        )
    }
}
