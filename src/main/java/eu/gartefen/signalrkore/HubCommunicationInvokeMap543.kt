/*
 * Exposes source as a cold Flow<JsonElement>. Each collect call starts a fresh collection of
 * source, with a HubCommunicationInvokeMap543Collector turning items into JSON using communication
 * and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap543(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Runs in the collector's coroutine. This adds no context switch.
        source.collect(HubCommunicationInvokeMap543Collector(collector, communication, streamType))
    }

}
