/*
 * Presents an untyped source flow as a flow of JSON elements, each converted for one fixed stream
 * type.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class StreamMapFlow92(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each call collects the source again through a new StreamMapCollector92 that wraps the given
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        source.collect(StreamMapCollector92(collector, communication, streamType))
    }
}
