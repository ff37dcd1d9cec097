package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A class for mapping objects in a [Flow] to [JsonElement] instances using a [HubCommunication] instance.
 * @param T The type of objects in the original flow.
 * @property flow The original flow.
 * @property communication The [HubCommunication] instance used for encoding objects to JSON.
 * @property streamType The [KClass] representing the type of objects in the original flow.
 * @constructor Creates a new [HubCommunicationStreamMap18Flow] instance with the given flow, communication instance,
 *     and stream type.
 * @see Flow
 * @see HubCommunication
 * @see KClass
 */
class HubCommunicationStreamMap18Flow<T>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Collects the mapped values from the original flow and emits them to the given collector.
     * @param collector The [FlowCollector] to which the mapped values are emitted.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The mapping adds no context switch or concurrency. Upstream emission, JSON encoding and
        // downstream emission all happen one after another in the coroutine that calls collect.
        // Failures from any of the three end this call.
        flow.collect(
            HubCommunicationStreamMap18Collector(collector, communication, streamType),
        )
    }
}
