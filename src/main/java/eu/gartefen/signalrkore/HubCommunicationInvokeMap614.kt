/*
 * Turns an untyped upstream flow into a JsonElement flow by converting each value with
 * HubCommunication and a fixed streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeMap614(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call starts a new collection of upstream through a fresh wrapping
        // collector.
        upstream.collect(HubCommunicationInvokeMap614Collector(collector, communication, streamType))
    }
}
