/*
 * Maps an upstream flow of arbitrary values to JSON elements, converting each item as it passes
 * through during collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap271(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The upstream flow restarts on every collect call, with a fresh collector doing the
        // per-item conversion.
        flow.collect(HubCommunicationInvokeMap271Collector<Any?>(collector, communication, streamType))
    }
}
