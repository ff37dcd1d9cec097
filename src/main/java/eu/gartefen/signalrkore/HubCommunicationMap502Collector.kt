/*
 * Converts each value with communication.toJson using the constructor's streamType, then hands the
 * JsonElement to the wrapped collector, and any exception propagates back into the upstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMap502Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        return collector.emit(communication.toJson(value, streamType))
    }
}
