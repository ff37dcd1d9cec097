/*
 * Offers an untyped upstream flow as a Flow of JsonElement by wrapping each collector in a
 * HubCommunicationInvokeMap464Collector that converts values.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap464(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Collecting again re-runs the upstream flow and builds a fresh wrapper for it.
        flow.collect(HubCommunicationInvokeMap464Collector(collector, communication, streamType))
    }
}
