package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Wraps [flow] so that each of its items is emitted as a [JsonElement],
 * serialized with [streamType]
 */
class HubCommunicationInvokeInlinedMap593(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call subscribes to flow afresh with a new collector, so nothing is cached
        // or shared between collections.
        flow.collect(
            HubCommunicationInvokeInlinedMap593Collector(
                collector,
                communication, streamType
            )
        )
    }
}
