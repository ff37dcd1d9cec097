/*
 * Presents a Flow<Any> as a Flow<JsonElement> lazily: every collect call collects upstream afresh
 * through a new HubCommunicationMapCollector277, which converts each value with
 * communication.toJson before handing it to the caller's collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapFlow277(
    private val upstream: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationMapCollector277(collector, communication, streamType))
    }
}
