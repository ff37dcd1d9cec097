/*
 * Converts each emitted value with communication.toJson using streamType, then forwards the
 * JsonElement to downstream directly, in order, without buffering or switching coroutines.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class SendInlinedMap77Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(communication.toJson(value, streamType))
    }
}
