/*
 * Turns a Flow<Any?> into a Flow<JsonElement>; collection passes through
 * HubCommunicationStreamMap27Collector, which converts each value with communication and
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap27(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call collects the source flow again, with a new converting collector.
        return flow.collect(HubCommunicationStreamMap27Collector(collector, communication, streamType))
    }
}
