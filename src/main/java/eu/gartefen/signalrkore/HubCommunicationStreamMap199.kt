package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap199(private val flow: Flow<Any?>,
                                   private val communication: HubCommunication,
                                   private val streamType: KClass<*>): Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collection starts with a fresh converting collector, and any error thrown by
        // toJson propagates out of this call.
        flow.collect(HubCommunicationStreamMap199Collector(collector, communication, streamType))
    }
}
