package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Flow map operation implementation for [HubCommunication].
 *
 * @param T Internal flow element type
 * @property flow Inner flow to be mapped
 * @property communication HubCommunication implementation used to convert elements to JSON
 */
class HubCommunicationStreamMap126<T>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(
        collector: FlowCollector<JsonElement>,
    ) {
        // A new collector wraps each downstream collector, so every collect call runs the inner
        // flow again and nothing is cached or shared between collections.
        flow.collect(HubCommunicationStreamMap126Collector(collector, communication, streamType))
    }
}
