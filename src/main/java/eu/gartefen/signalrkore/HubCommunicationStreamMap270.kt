/*
 * Exposes the source flow as JSON elements by routing its collection through
 * HubCommunicationStreamMap270Collector, which applies communication.toJson with streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap270(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // No buffering: values stay in source order, and the source runs anew on every collect
        // call.
        return flow.collect(HubCommunicationStreamMap270Collector(collector, communication, streamType))
    }
}
