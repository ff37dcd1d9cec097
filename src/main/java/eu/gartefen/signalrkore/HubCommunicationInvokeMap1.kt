/*
 * Adapts a flow of untyped values into a flow of JsonElement, converting each value through
 * communication.toJson with the fixed streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap1(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Nothing runs until this is called, and each call collects the upstream again with a fresh
     * converting collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap1Collector(collector, communication, streamType))
    }
}
