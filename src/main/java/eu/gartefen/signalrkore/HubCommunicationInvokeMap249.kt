/*
 * Lazily maps an untyped upstream flow to JsonElement values, and each call to collect starts one
 * fresh collection of upstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap249(
    private val upstream: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<out Any>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Upstream items reach the caller only after the collector converts them.
        upstream.collect(HubCommunicationInvokeMap249Collector(collector, communication, streamType))
    }
}
