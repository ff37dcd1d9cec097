/*
 * Presents an untyped flow as a JSON-element flow, converting each upstream item through
 * HubCommunicationMap19Collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMap19(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
): Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call builds a fresh wrapping collector and re-collects the source flow.
        flow.collect(HubCommunicationMap19Collector(collector, communication, streamType))
    }

}
