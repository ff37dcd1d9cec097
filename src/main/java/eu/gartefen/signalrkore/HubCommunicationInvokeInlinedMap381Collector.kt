/*
 * Passes every value with streamType to communication.toJson and forwards the returned JsonElement
 * to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeInlinedMap381Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Suspends until downstream takes the value, so order is kept; an exception from toJson
        // ends upstream collection.
        return collector.emit(
            communication.toJson(value, streamType)
        )
    }
}
