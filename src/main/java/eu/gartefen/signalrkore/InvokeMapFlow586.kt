/*
 * Adapts an untyped upstream flow into a flow of JSON elements, converting values one by one
 * through the hub communication.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class InvokeMapFlow586<T : Any>(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            FlowCollector { value ->
                val jsonElement = communication.toJson(value, streamType)
                // Emitting suspends until downstream has handled the element, so the next upstream
                // value waits too.
                collector.emit(jsonElement)
            },
        )
    }
}
