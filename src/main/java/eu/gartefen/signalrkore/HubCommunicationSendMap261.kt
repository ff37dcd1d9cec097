/*
 * Converts each value emitted by upstream into a JsonElement through communication.toJson and the
 * stored streamType, emitting exactly one element for each value and in the same order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap261(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Nothing runs until collect is called, and every call subscribes to upstream again.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(Collector(collector, communication, streamType))
    }

    private class Collector(
        private val downstream: FlowCollector<JsonElement>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
    ) : FlowCollector<Any?> {
        /**
         * Conversion and emission happen in the collecting coroutine, and exceptions from either
         * end the upstream collection.
         */
        override suspend fun emit(value: Any?) {
            downstream.emit(communication.toJson(value, streamType))
        }
    }
}
