/*
 * Adapts a JSON collector so that it accepts values of type T. Each value is converted by
 * communication.toJson with streamType, then emitted to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class InvokeMap628Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
