package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * send - inlined map [Flow] that turns each value of [flow] into a [JsonElement].
 */
class HubCommunicationSendInlinedMap105(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect wraps the downstream collector anew, so every collection re-runs the
        // upstream flow and converts its values in order.
        flow.collect(HubCommunicationSendInlinedMap105Collector(collector, communication, streamType))
    }
}
