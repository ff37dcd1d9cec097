/*
 * Adapts a downstream JSON collector so that it can accept upstream values of any type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class InvokeMappedFlow550Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Converts the value with the stored stream type, then suspends until downstream accepts
        // it; a toJson failure propagates to the upstream flow.
        return collector.emit(communication.toJson(value, streamType))
    }
}
