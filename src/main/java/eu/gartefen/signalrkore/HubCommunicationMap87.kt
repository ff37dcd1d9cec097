/*
 * Exposes a flow of untyped values as a Flow<JsonElement> by routing every source value through a
 * HubCommunicationMap87Collector that holds the downstream collector, communication and
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Nothing reads sourceFlow until collect runs, and each collect call starts its own collection of
 * it.
 */
class HubCommunicationMap87(
    private val sourceFlow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call wraps the downstream in a new collector.
        sourceFlow.collect(
            HubCommunicationMap87Collector(
                collector,
                communication,
                streamType,
            ),
        )
    }
}
