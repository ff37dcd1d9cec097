/*
 * Produces JSON elements from an untyped upstream flow: as each value arrives,
 * communication.toJson turns it into JSON for the given streamType and passes it straight on,
 * keeping order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap262(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * The upstream is collected anew for each downstream collector, with conversion done inside
     * the collection.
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
         * Null values are handed to toJson unchanged, and an error thrown there stops upstream
         * collection.
         */
        override suspend fun emit(value: Any?) {
            downstream.emit(communication.toJson(value, streamType))
        }
    }
}
