package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

// Maps every upstream value to its JSON form for the given stream type.
internal class HubCommunicationFlowMap466(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A new collector is made per call, so each collection re-runs upstream and keeps its
        // order.
        upstream.collect(HubCommunicationFlowMap466Collector(collector, communication, streamType))
    }
}
