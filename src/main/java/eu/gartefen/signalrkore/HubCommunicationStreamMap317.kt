/*
 * Exposes an untyped value stream as JSON elements, converting only when collected; each collect
 * call triggers a separate, fresh collection of upstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap317(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Completes with upstream, and any upstream or conversion failure propagates to the caller.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationStreamMap317Collector(collector, communication, streamType))
    }
}
