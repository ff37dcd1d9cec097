/*
 * Presents a flow of untyped values as a flow of JSON elements, converting each value while it is
 * being collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap569(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each call collects the source again through a new converting collector, so nothing is
     * cached, and a conversion error propagates out of collect.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) =
        flow.collect(HubCommunicationInvokeMap569Collector(collector, communication, streamType))
}
