/*
 * Makes the source flow collectable as JsonElement values by routing each value through
 * HubCommunicationStreamMap274Collector, which uses communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap274(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The source flow is cold here, so each collect call runs it again from the start.
        return flow.collect(HubCommunicationStreamMap274Collector(collector, communication, streamType))
    }
}
