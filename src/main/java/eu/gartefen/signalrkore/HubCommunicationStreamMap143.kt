package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/*
 * Flow used by the stream method that maps each value of the source flow to JSON
 * */
internal class HubCommunicationStreamMap143(
        private val flow: Flow<Any?>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
): Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // If the source completes without emitting, this flow completes without emitting any JSON
        // element.
        flow.collect(HubCommunicationStreamMap143Collector(collector, communication, streamType))
    }
}
