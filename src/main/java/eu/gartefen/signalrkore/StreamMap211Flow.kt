/*
 * Presents a typed flow as a flow of JsonElement values, converting items one by one through the
 * hub, in upstream order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class StreamMap211Flow<T: Any> (
    private val upstream: Flow<T>,
    private val hub: HubCommunication,
    private val streamType: KClass<T>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call builds a fresh wrapper and collects upstream again, so nothing is
        // converted until collection starts.
        upstream.collect(StreamMap211Collector(
            collector, hub, streamType
        ))
    }
}
