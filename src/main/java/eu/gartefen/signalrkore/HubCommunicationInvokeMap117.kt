/*
 * Maps an untyped flow to a JsonElement flow, handing each collection a new collector that
 * performs the per-element JSON conversion.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap117(
    private val unsafeTransform: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Collecting again restarts unsafeTransform, so its side effects repeat on every call.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) = unsafeTransform.collect(
        HubCommunicationInvokeMap117Collector(collector, communication, streamType)
    )
}
