/*
 * Wraps a flow of untyped values so that each one reaches the collector as a JsonElement built by
 * communication.toJson with the stored streamType, keeping count and order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap260(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each collection of this flow is a fresh collection of upstream that goes through a new
     * Collector.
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
         * The value is converted before it is emitted, so downstream sees only JSON, and a
         * throwing toJson cancels the collection.
         */
        override suspend fun emit(value: Any?) {
            downstream.emit(communication.toJson(value, streamType))
        }
    }
}
