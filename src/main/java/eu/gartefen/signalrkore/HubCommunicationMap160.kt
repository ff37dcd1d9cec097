/*
 * Converts each value of a source flow into a JsonElement as it arrives. A collect call wraps the
 * downstream collector so that every item goes through communication.toJson with the stored stream
 * type, and the source is collected again on each call.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Flow decorator that converts received values into [JsonElement] using [HubCommunication].
 */
internal class HubCommunicationMap160(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        source.collect(Collector(collector, communication, streamType))
    }

    private class Collector(
        private val collector: FlowCollector<JsonElement>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Null items reach toJson unchanged, and the source is held here until the downstream
            // emit returns.
            collector.emit(communication.toJson(value, streamType))
        }
    }
}
