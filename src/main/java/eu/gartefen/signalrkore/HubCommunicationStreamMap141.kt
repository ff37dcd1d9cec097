package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/*
 * Flow used by the stream method that maps each value of the source flow to JSON
 * */
internal class HubCommunicationStreamMap141(
        private val flow: Flow<Any?>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
): Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A fresh collector per collect call means no state is shared between two collections of
        // this flow.
        flow.collect(HubCommunicationStreamMap141Collector(collector, communication, streamType))
    }
}
