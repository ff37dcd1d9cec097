/*
 * Maps each value of the upstream flow to a JsonElement with communication.toJson and the stored
 * streamType, one for one and in order, during collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap26(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each collect call wraps the downstream collector and subscribes to upstream anew, so
     * conversion happens lazily for each collector.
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
         * Runs in the collector's coroutine, and any failure in toJson or downstream propagates
         * out of upstream.collect.
         */
        override suspend fun emit(value: Any?) {
            downstream.emit(communication.toJson(value, streamType))
        }
    }
}
