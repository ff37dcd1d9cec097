/*
 * Turns an untyped upstream flow into a JSON element flow by wrapping each downstream collector in
 * HubCommunicationSendInlinedMap211Collector, which converts every value before forwarding it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendInlinedMap211(
    private val upstream: Flow<*>,
    private val communication: eu.gartefen.signalrkore.HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each call collects upstream afresh, so conversion reruns per collection.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationSendInlinedMap211Collector<Any?>(collector, communication, streamType))
    }
}
