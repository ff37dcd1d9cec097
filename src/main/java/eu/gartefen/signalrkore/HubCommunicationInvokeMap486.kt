/*
 * Turns a typed flow into JSON elements by serializing each value through HubCommunication as the
 * fixed streamType, not the value's runtime class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/** Emits every upstream value serialized to JSON as [streamType]. */
class HubCommunicationInvokeMap486<T : Any>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Values pass one at a time with no buffering, so a slow downstream suspends upstream.
        upstream.collect { value ->
            collector.emit(communication.toJson(value, streamType))
        }
    }
}
