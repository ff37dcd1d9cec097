/*
 * Exposes an upstream flow of arbitrary values as a JsonElement flow, converting each element
 * through hubCommunication with the fixed streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap456(
    private val flow: Flow<Any>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
): Flow<JsonElement> {
    /**
     * Every collect call collects upstream again from the start; elements map one-to-one, in
     * order, and nothing is buffered.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationInvokeMap456Collector(
                collector,
                hubCommunication,
                streamType
            )
        )
    }
}
