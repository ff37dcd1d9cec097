/*
 * Lazily turns a flow of arbitrary values into a flow of JsonElement by wrapping the downstream
 * collector so that each upstream value is converted as it arrives.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamInlinedMap97(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each call to collect runs the source flow again from the start, so conversion happens
        // once per value for each collection and never in advance.
        flow.collect(HubCommunicationStreamInlinedMap97Collector(collector, communication, streamType))
    }
}
