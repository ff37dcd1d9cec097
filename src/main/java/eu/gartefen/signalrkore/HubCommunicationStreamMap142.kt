package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/*
 * Flow used by the stream method that maps each value of the source flow to JSON
 * */
internal class HubCommunicationStreamMap142(
        private val flow: Flow<Any?>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
): Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The source runs in the caller's coroutine; cancelling the collector's coroutine also
        // stops the source.
        flow.collect(HubCommunicationStreamMap142Collector(collector, communication, streamType))
    }
}
