/*
 * Turns a flow of untyped values into a flow of JSON elements, converting each value lazily
 * through HubCommunicationFlow344Collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationFlow344(
    private val sourceFlow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
): Flow<JsonElement> {
    /**
     * Each call collects sourceFlow again from its start, so nothing is cached or shared between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        sourceFlow.collect(HubCommunicationFlow344Collector(collector, communication, streamType))
    }
}
