package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/*
 * Flow used by the stream method that maps each value of the source flow to JSON
 * */
internal class HubCommunicationStreamMap140(
        private val flow: Flow<Any?>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
): Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The source is collected directly here with no buffering, so the source runs only as fast
        // as the downstream collector.
        flow.collect(HubCommunicationStreamMap140Collector(collector, communication, streamType))
    }
}
