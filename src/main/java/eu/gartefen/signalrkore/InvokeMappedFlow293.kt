/*
 * Turns a flow of arbitrary values into a flow of JsonElement by collecting the upstream through
 * an InvokeMappedFlow293Collector, which converts each item with host.toJson and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class InvokeMappedFlow293(
    private val upstream: Flow<Any?>,
    private val host: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Nothing upstream runs until collect is called, and every call starts its own upstream
        // collection with a fresh wrapper collector.
        upstream.collect(
            InvokeMappedFlow293Collector(
                collector = collector,
                host = host,
                streamType = streamType
            )
        )
    }
}
