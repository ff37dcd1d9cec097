/*
 * Exposes an upstream flow of untyped values as a flow of JSON elements, converting each item with
 * the fixed stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@PublishedApi
internal class StreamMap79(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Nothing runs until collected, and each call starts a fresh collection of the upstream flow.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(StreamMap79Collector<Any?>(collector, communication, streamType))
    }
}
