/*
 * Adapts a Flow<Any> into a Flow<JsonElement> by converting each upstream item with
 * communication.toJson and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationMap120(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A fresh collector is built on every collect, and exceptions from toJson propagate here.
        flow.collect(HubCommunicationMap120Collector(collector, communication, streamType))
    }
}
