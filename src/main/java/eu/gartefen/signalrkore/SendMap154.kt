package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

// Serializes each item of the upstream flow to JSON using the given stream type.
internal class SendMap154(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each collect wraps the downstream collector, so items reach it one by one in upstream order.
     * Upstream errors propagate uncaught.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        return flow.collect(
            SendMap154Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
