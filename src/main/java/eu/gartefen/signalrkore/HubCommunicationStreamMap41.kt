/*
 * Exposes an untyped upstream flow as a flow of JsonElement, converting each value on its way
 * downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap41(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each call collects upstream again through a new converting collector, so values keep their
     * upstream order.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream
            .collect(HubCommunicationStreamMap41Collector(collector, communication, streamType))
    }
}
