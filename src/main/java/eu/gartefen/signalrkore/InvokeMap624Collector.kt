/*
 * Converts each value that a typed flow emits into a JsonElement through communication.toJson,
 * with the fixed streamType, and forwards it to the wrapped JSON collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class InvokeMap624Collector<T>(
        private val collector: FlowCollector<JsonElement>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
