/*
 * Turns a flow of arbitrary values into a flow of JsonElement by collecting the upstream through
 * an InvokeMappedFlow292Collector that receives the downstream collector, host and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class InvokeMappedFlow292(
    private val upstream: Flow<Any?>,
    private val host: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The upstream only starts when this flow is collected, and each collect call begins a
        // separate pass over the upstream.
        upstream.collect(
            InvokeMappedFlow292Collector(
                collector = collector,
                host = host,
                streamType = streamType
            )
        )
    }
}
