/*
 * Maps a flow of untyped values to JsonElement items, converting each one through
 * communication.toJson with streamType. No conversion runs until collect is called.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeInlinedMap103(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(Collector(collector, communication, streamType))
    }

    class Collector(
        private val collector: FlowCollector<JsonElement>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Each value, null included, is converted and emitted before the next is pulled, so
            // order is kept and a slow downstream holds back the source.
            collector.emit(communication.toJson(value, streamType))
        }
    }
}
