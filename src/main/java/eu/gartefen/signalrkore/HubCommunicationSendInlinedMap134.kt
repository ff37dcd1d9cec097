/*
 * Adapts an untyped upstream flow into a JSON flow: nothing runs until collect, then each upstream
 * value goes through communication.toJson with streamType and is emitted downstream in order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/** Maps collected values to [JsonElement] using [streamType] before forwarding downstream. */
class HubCommunicationSendInlinedMap134(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each call starts its own upstream collection with a new collector, so separate collections
     * share no per-collection state.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationSendInlinedMap134Collector(collector, communication, streamType))
    }
}
