/*
 * Forwards each received value to downstream after converting it to JSON with the stored stream
 * type, with no buffering in between.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubInvokeMap401Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<out Any>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Suspends until downstream has taken the element, so a slow consumer also holds back
        // upstream.
        downstream.emit(communication.toJson(value, streamType))
    }
}
