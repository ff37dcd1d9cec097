/*
 * Turns a flow of untyped values into a flow of JsonElement, where each upstream value is passed
 * to communication.toJson with streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap10(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each collection starts the upstream again and uses a new collector, so conversion happens
     * only while downstream is collecting.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap10Collector(collector, communication, streamType))
    }
}
