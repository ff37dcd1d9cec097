/*
 * Turns an upstream flow of arbitrary values into a flow of JSON elements, keeping order and
 * count.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap182(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Nothing is converted until collection starts, and each collect re-subscribes to upstream
        // with its own collector.
        upstream.collect(HubCommunicationSendMap182Collector(collector, communication, streamType))
    }
}
