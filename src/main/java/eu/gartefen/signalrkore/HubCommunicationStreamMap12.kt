/*
 * Presents an upstream flow as a flow of JSON elements by converting each value through
 * HubCommunicationStreamMap12Collector with streamType2.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap12(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType2: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each collect runs upstream anew through a fresh collector, so separate collections share no
     * state.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationStreamMap12Collector(collector, communication, streamType2))
    }
}
