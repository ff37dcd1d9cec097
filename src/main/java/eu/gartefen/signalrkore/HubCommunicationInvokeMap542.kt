/*
 * Exposes source as a cold Flow<JsonElement>. Collecting it collects source through a
 * HubCommunicationInvokeMap542Collector, which converts each item to JSON using communication and
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap542(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Returns only when source completes. An exception ends it.
        source.collect(HubCommunicationInvokeMap542Collector(collector, communication, streamType))
    }

}
