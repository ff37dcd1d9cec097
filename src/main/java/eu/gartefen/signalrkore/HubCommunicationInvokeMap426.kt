/*
 * Adapts an untyped upstream flow into a Flow of JsonElement. Collecting it collects upstream
 * through HubCommunicationInvokeMap426Collector, which serializes each item with the shared
 * HubCommunication and the fixed streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap426(private val upstream: Flow<*>, private val communication: HubCommunication, private val streamType: KClass<*>) : Flow<JsonElement> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call builds a fresh collector and starts a separate upstream collection, so
        // no state is shared between collections.
        return upstream.collect(HubCommunicationInvokeMap426Collector(collector, communication, streamType))
    }
}
