package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A [Flow] of type [JsonElement] that maps the items of the given [flow] using the provided [HubCommunication]
 * and [KClass] and emits the resulting JSON representation of each item.
 *
 * @param flow The flow to be mapped.
 * @param communication The [HubCommunication] to be used for the mapping.
 * @param streamType The [KClass] of the content of the items in the flow.
 */
class HubCommunicationStreamMap182Flow<T>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * Collects the items of the given [flow] using the provided [collector]. Each item is mapped using the provided
     * [HubCommunication] and [KClass] and the resulting JSON representation is emitted using the [collector].
     *
     * @param collector The [FlowCollector] that receives the emitted JSON representation of the mapped items.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Order and count are preserved, because the upstream suspends on each element until it
        // has been encoded and delivered downstream. An empty upstream completes without any
        // emission, and errors from encoding or downstream propagate out of this call.
        flow.collect(
            // Map the incoming items to JSON using the given HubCommunication and KClass and emit the resulting JSON.
            HubCommunicationStreamMap182Collector(collector, communication, streamType),
        )
    }
}
