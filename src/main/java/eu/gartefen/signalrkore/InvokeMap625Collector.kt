/*
 * Forwards each emitted value to the wrapped JSON collector after communication.toJson converts it
 * using streamType. Exceptions from either step propagate out of emit.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class InvokeMap625Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
