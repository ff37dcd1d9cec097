/*
 * Adapts a flow of untyped values into a flow of JSON elements by routing every collected item
 * through a converting collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap269(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Upstream is collected afresh on every collect call, and each value is converted only at
        // the moment it is emitted.
        flow.collect(HubCommunicationInvokeMap269Collector<Any?>(collector, communication, streamType))
    }
}
