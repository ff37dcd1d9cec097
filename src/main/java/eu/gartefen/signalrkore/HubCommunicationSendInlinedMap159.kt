package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Collect given flow and convert pushed items to [JsonElement]
 *
 * @param flow Flow to collect and convert
 * @param streamType Type of the items pushed by the flow
 */
class HubCommunicationSendInlinedMap159(
    private val flow: Flow<*>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each collect call re-collects the upstream flow with a fresh collector and emits one element
     * per item, in order.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationSendInlinedMap159Collector(collector, hubCommunication, streamType))
    }
}
