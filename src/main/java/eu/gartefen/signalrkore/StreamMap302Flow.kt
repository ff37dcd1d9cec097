/*
 * Presents an untyped flow as a cold flow of JSON elements, converting each value through a
 * StreamMap302Collector created afresh on every collect.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@PublishedApi
internal class StreamMap302Flow(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Exceptions and cancellation pass straight between the source flow and the given collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(StreamMap302Collector(collector, communication, streamType))
    }
}
