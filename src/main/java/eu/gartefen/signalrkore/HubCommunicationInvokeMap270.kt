/*
 * Wraps a flow of untyped values so that collectors receive JSON elements, each produced from one
 * upstream item at emit time.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap270(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Collection is cold: every collect call re-runs the upstream flow through a new
        // converting collector.
        flow.collect(HubCommunicationInvokeMap270Collector<Any?>(collector, communication, streamType))
    }
}
