/*
 * Exposes a flow of untyped values as a flow of JSON elements; nothing is converted until
 * something collects it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStream246(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collection gets its own collector, so separate collections never share conversion
        // state.
        flow.collect(HubCommunicationStream246Collector(collector, communication, streamType))
    }
}
