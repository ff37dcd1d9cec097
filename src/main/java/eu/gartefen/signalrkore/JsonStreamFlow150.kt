/*
 * Turns a flow of arbitrary values into a flow of JSON elements by passing each value through
 * communication.toJson with the fixed streamType. Nothing runs until collect is called.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class JsonStreamFlow150(
    private val source: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        source.collect(Collector(collector, communication, streamType))
    }

    private class Collector(
        private val downstream: FlowCollector<JsonElement>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>,
    ) : FlowCollector<Any> {

        override suspend fun emit(value: Any) {
            // The source is suspended until downstream handles each converted element, so values
            // stay in order.
            downstream.emit(communication.toJson(value, streamType))
        }
    }
}
