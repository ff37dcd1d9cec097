/*
 * Exposes source as a cold Flow<JsonElement>. Every collection re-runs source and sends each item
 * through a HubCommunicationInvokeMap544Collector, which converts it to JSON using communication
 * and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap544(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Cancelling the caller cancels this collection of source.
        source.collect(HubCommunicationInvokeMap544Collector(collector, communication, streamType))
    }

}
