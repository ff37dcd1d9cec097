/*
 * Lazily turns an upstream flow into JsonElement values, delegating each conversion to a collector
 * built from the given HubCommunication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap539(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each call to collect collects upstream again, wrapping the caller's collector in a new
        // converting collector.
        upstream.collect(
            HubCommunicationInvokeMap539Collector(
                collector,
                communication,
                streamType,
            )
        )
    }
}
