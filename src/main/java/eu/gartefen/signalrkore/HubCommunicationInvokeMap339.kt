/*
 * Exposes an untyped upstream flow as a flow of JSON elements. Nothing runs until collect, and
 * each collection walks the upstream again through a collector that converts items.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap339(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationInvokeMap339Collector(
                collector,
                communication,
                streamType,
            )
        )
    }
}
