/*
 * Adapts a flow of untyped stream items into a JsonElement flow, and no conversion happens until a
 * collector subscribes.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap146(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Conversion runs inside emit, so an exception from toJson propagates through the upstream
        // flow and ends this collection.
        flow.collect(HubCommunicationStreamMap146Collector(collector, communication, streamType))
    }
}
