/*
 * Converts each received value with hubCommunication.toJson, using the stored streamType rather
 * than the value's runtime class, and passes the result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendInlinedMap242Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Suspends until downstream accepts the item, so upstream pauses and order is kept.
        collector.emit(hubCommunication.toJson(value, streamType))
    }
}
