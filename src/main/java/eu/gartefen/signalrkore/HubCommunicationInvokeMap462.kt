/*
 * Exposes an untyped upstream flow as JSON by giving every downstream collector a
 * HubCommunicationInvokeMap462Collector wrapper that converts each value.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap462(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Suspends until the upstream flow finishes; each value is converted and delivered before
        // the next one is taken.
        flow.collect(HubCommunicationInvokeMap462Collector(collector, communication, streamType))
    }
}
