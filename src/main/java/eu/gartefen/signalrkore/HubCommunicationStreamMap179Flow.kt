package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A class that maps a flow of [T] objects to a flow of [JsonElement]s using a [HubCommunication] object and a [KClass].
 *
 * @property flow The upstream flow of [T] objects to map.
 * @property communication The [HubCommunication] object used to encode the objects.
 * @property streamType The [KClass] used to encode the objects.
 */
class HubCommunicationStreamMap179Flow<T>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Collects the downstream flow of [JsonElement]s.
     *
     * @param collector The [FlowCollector] that receives the downstream values.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Nothing is buffered or cached here. Each collect call wraps the given collector afresh
        // and runs the upstream again, keeping the order of its elements one for one.
        flow.collect(
            HubCommunicationStreamMap179Collector(collector, communication, streamType),
        )
    }
}
