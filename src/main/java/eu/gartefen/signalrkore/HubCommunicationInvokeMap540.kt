/*
 * Exposes source as a cold Flow<JsonElement>. Each collection runs source again and passes its
 * items to a HubCommunicationInvokeMap540Collector, which turns them into JSON using communication
 * and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap540(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Returns only when source completes or fails.
        source.collect(HubCommunicationInvokeMap540Collector(collector, communication, streamType))
    }

}
