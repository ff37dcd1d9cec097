/*
 * Exposes source as a cold Flow<JsonElement>: each collect call runs source anew and sends every
 * item through a HubCommunicationInvokeMap541Collector for conversion to JSON.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap541(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
): Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The collector passes each item on as it arrives, with no buffering.
        source.collect(HubCommunicationInvokeMap541Collector(collector, communication, streamType))
    }

}
