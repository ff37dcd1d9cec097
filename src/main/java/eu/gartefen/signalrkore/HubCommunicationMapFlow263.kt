/*
 * Turns a typed source flow into a JsonElement flow by collecting the source through
 * HubCommunicationMapCollector263, which encodes each element before passing it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A helper class for mapping flow elements to JSON.
 */
internal class HubCommunicationMapFlow263<T : Any>(
    private val unsafeTransform: Flow<T>,
    private val communication: HubCommunication,
    private val streamType1: KClass<T>
) :
    Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Elements come out in source order, and any error from the source or from encoding
        // propagates to the caller of collect.
        unsafeTransform.collect(HubCommunicationMapCollector263(collector, communication, streamType1))
    }
}
