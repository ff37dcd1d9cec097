/*
 * Presents a nullable upstream flow as JSON elements. Each collect call collects the upstream once
 * and routes its items through a collector that serializes them with streamType before delivery.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap34<T>(
    private val upstream: Flow<T?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationInvokeMap34Collector(
                collector,
                communication,
                streamType,
            )
        )
    }
}
