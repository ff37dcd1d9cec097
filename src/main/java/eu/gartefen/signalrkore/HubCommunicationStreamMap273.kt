/*
 * Adapts a Flow<Any?> to a Flow<JsonElement>; each collect wraps the downstream collector in
 * HubCommunicationStreamMap273Collector, which converts values with communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap273(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Values pass through one at a time, in source order, with nothing buffered or dropped.
        return flow.collect(HubCommunicationStreamMap273Collector(collector, communication, streamType))
    }
}
