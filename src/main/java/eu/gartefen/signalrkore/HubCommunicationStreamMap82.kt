/*
 * Presents a flow of any element type as a JsonElement flow, with each element converted through
 * communication using streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap82(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
): Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call re-collects the source flow.
        flow.collect(HubCommunicationStreamMap82Collector(collector, communication, streamType))
    }
}
