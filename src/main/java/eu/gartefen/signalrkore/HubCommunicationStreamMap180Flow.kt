package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A [Flow] implementation that maps emitted values to JSON elements using the provided [HubCommunication] instance and
 * [KClass].
 *
 * @param flow The upstream flow to collect emitted values from.
 * @param communication The [HubCommunication] instance used to perform the mapping.
 * @param streamType The [KClass] representing the type of emitted values.
 * @see HubCommunication
 * @see KClass
 * @see Flow
 */
class HubCommunicationStreamMap180Flow<T>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Collects emitted values from the upstream flow and maps them to JSON elements using the provided [HubCommunication]
     * instance and [KClass].
     *
     * @param collector The [FlowCollector] to collect the mapped JSON elements.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Creating this object does no work, because collection is only delegated here. The
        // upstream runs only when collect is called, and cancelling the collecting coroutine stops
        // both the upstream and the mapping.
        flow.collect(
            HubCommunicationStreamMap180Collector(collector, communication, streamType),
        )
    }
}
