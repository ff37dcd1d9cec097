/*
 * Lazily turns a flow of arbitrary values into a flow of JSON elements, one item at a time.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMap238(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collect call restarts upstream through a fresh converting collector.
        upstream.collect(HubCommunicationMap238Collector(collector, communication, streamType))
    }
}
