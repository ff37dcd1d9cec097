/*
 * Turns an untyped upstream flow into a JSON flow by wrapping each downstream collector in a
 * HubCommunicationInvokeMap461Collector, which converts every value.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap461(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The upstream flow is collected again on each call, so each downstream collector sees the
        // whole sequence.
        flow.collect(HubCommunicationInvokeMap461Collector(collector, communication, streamType))
    }
}
