/*
 * Wraps an untyped flow for serialization: collect runs the upstream and routes every value
 * through a converting collector to the caller.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class SendFlowMap41(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow
            .collect(SendFlowMap41Collector(collector, communication, streamType))
    }
}
