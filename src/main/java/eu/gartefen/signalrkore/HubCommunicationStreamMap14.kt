package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/*
 * Flow used by the stream method that maps each value of the source flow to JSON
 * */
internal class HubCommunicationStreamMap14(
        private val flow: Flow<Any?>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
): Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call runs the source flow again with a fresh wrapping collector, so no
        // conversion happens before collection starts.
        flow.collect(HubCommunicationStreamMap14Collector(collector, communication, streamType))
    }
}
