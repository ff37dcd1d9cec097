/*
 * Wraps an untyped upstream flow so that collectors receive JsonElement values, with conversion
 * done by HubCommunicationInvokeMap463Collector using communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap463(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect builds its own wrapper around the caller's collector, so concurrent
        // collections stay independent.
        flow.collect(HubCommunicationInvokeMap463Collector(collector, communication, streamType))
    }
}
