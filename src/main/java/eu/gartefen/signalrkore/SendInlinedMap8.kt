/*
 * Wraps a flow so each upstream value reaches the collector as a JsonElement, converted by a
 * SendInlinedMap8Collector created for each collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class SendInlinedMap8(
    private val upstream: kotlinx.coroutines.flow.Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : kotlinx.coroutines.flow.Flow<JsonElement> {
    /**
     * The flow is cold: each call collects upstream again, and errors from upstream or from
     * conversion propagate to the caller.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        return upstream.collect(SendInlinedMap8Collector(collector, communication, streamType))
    }
}
