/*
 * Wraps a flow so its values reach collectors as JSON elements. `collect` hands `upstream` a
 * `Collector` that converts each value via `communication.toJson` with `streamType`, then emits
 * it, so order and backpressure follow upstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

@PublishedApi
internal class StreamMap24(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    private class Collector<T>(
        private val downstream: FlowCollector<JsonElement>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // A failure here or downstream propagates back through `upstream.collect`.
            downstream.emit(communication.toJson(value, streamType))
        }
    }

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(Collector(collector, communication, streamType))
    }
}
