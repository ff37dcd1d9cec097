package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationMap90(
    private val sourceFlow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collection builds a new collector, and each source value yields one JsonElement in
        // source order.
        sourceFlow.collect(
            HubCommunicationMap90Collector<Any?>(
                collector,
                communication,
                streamType,
            ),
        )
    }
}
