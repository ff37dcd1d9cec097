/*
 * Turns a flow of arbitrary values into a flow of JSON elements, one output for each input in the
 * same order, by passing each value and the fixed streamType to communication.toJson as it is
 * collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap259(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each call to collect starts its own collection of upstream, so no value is converted until
     * something collects.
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
         * A null value goes to toJson as it is, and an exception thrown by toJson ends the
         * upstream collection.
         */
        override suspend fun emit(value: Any?) {
            downstream.emit(communication.toJson(value, streamType))
        }
    }
}
