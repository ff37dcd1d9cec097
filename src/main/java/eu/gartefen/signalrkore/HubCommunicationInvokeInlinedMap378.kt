/*
 * Exposes an untyped flow as a flow of JsonElement, routing each upstream value through the paired
 * Collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeInlinedMap378(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Upstream starts again for each collect call, and its completion or failure ends this
        // collect.
        flow.collect(
            HubCommunicationInvokeInlinedMap378Collector(collector, communication, streamType)
        )
    }
}
