/*
 * Makes an untyped flow yield JsonElement values by collecting it through the paired Collector,
 * item by item.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeInlinedMap380(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Upstream is collected again per call; its completion or exception finishes this collect
        // too.
        flow.collect(
            HubCommunicationInvokeInlinedMap380Collector(collector, communication, streamType)
        )
    }
}
