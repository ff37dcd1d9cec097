/*
 * Presents an untyped upstream flow as a Flow of JsonElement by handing each downstream collector
 * to a HubCommunicationInvokeMap460Collector built with communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap460(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A new wrapper is built on every collect call, so separate collections share no collector
        // state.
        flow.collect(HubCommunicationInvokeMap460Collector(collector, communication, streamType))
    }
}
