/*
 * Converts an untyped upstream flow into a flow of JSON elements lazily. Every collect call
 * collects the upstream anew, feeding its items through a serializing collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap340(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationInvokeMap340Collector(
                collector,
                communication,
                streamType,
            )
        )
    }
}
