/*
 * Encodes each value to a JsonElement through host and passes the result to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * The collector of [InvokeMappedFlow292]: converts each value with streamType and emits it downstream.
 */
internal class InvokeMappedFlow292Collector(
    private val collector: FlowCollector<JsonElement>,
    private val host: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    /**
     * Null becomes JsonNull; an encoding failure is thrown back to the emitter.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(host.toJson(value, streamType))
    }
}
