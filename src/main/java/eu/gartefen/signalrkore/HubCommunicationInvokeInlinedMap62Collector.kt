/*
 * Forwards each value to downstream as the JsonElement that communication.toJson gives for
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationInvokeInlinedMap62Collector<T : Any>(val downstream: FlowCollector<JsonElement>, val communication: HubCommunication, val streamType: KClass<out Any>) : FlowCollector<T> {
    /**
     * Suspends until downstream accepts the element, so one value goes out per value in.
     */
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
