/*
 * Converts each value of an untyped source flow to JSON through communication.toJson using
 * streamType1, then hands the result to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Maps every value of [flow] to JSON using [streamType1].
 */
@PublishedApi
internal class HubCommunicationSendInlinedMap115(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    @PublishedApi
    internal val streamType1: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Collection is lazy: the source runs once for each call to collect, never ahead of it.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each source value is converted and emitted before the source continues, and exceptions
        // propagate unchanged.
        flow.collect(HubCommunicationSendInlinedMap115_2(collector, communication, streamType1))
    }
}
