/*
 * Exposes a typed source flow as a JsonElement flow, converting values lazily only while it is
 * being collected.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class StreamMap276<T>(
    private val source: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Nothing runs until collect is called, and every call collects source again through a new
     * StreamMap276Collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        source.collect(StreamMap276Collector(collector, communication, streamType))
    }
}
