package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/** Serializes each upstream stream item to JSON using the given stream type. */
class HubStreamMap261(
    private val upstream: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call collects upstream again with a fresh collector, so items are
        // serialized one at a time and never buffered here.
        upstream.collect(HubStreamMap261Collector<Any>(collector, communication, streamType))
    }
}
