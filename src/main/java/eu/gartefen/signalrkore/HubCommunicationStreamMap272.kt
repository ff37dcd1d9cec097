/*
 * Presents the source flow as a Flow<JsonElement>; HubCommunicationStreamMap272Collector does the
 * per-value conversion with communication and streamType during collection.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap272(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collect call starts a separate collection of the source flow, with its own
        // converting collector.
        return flow.collect(HubCommunicationStreamMap272Collector(collector, communication, streamType))
    }
}
