/*
 * Wraps an untyped upstream flow as a flow of JSON elements, each item converted by
 * HubCommunication using the stored stream type.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendInlinedMap170(
    private val upstream: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each call starts its own upstream collection with a fresh converting collector, so the flow
     * is cold and re-collectable.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationSendInlinedMap170Collector(collector, communication, streamType))
    }
}
