/*
 * Presents the upstream flow as a flow of JsonElement, with the paired collector converting each
 * upstream item on its way downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap37(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A fresh upstream collection starts on every collect call, and nothing is converted
        // before that.
        upstream.collect(HubCommunicationInvokeMap37Collector(collector, communication, streamType))
    }

}
