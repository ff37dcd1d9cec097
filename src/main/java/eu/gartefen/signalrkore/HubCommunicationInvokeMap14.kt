/*
 * Wraps a Flow<Any> as a cold Flow<JsonElement>, in which each upstream value is serialized
 * against streamType as it passes through.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap14(
    private val upstream: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The wrapper collector is created per collection, so no conversion happens before collect
        // is called.
        upstream.collect(HubCommunicationInvokeMap14Collector(collector, communication, streamType))
    }
}
