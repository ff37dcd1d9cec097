/*
 * Exposes a flow of nullable values as a flow of JSON elements, converting each item as it is
 * collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubStreamMap113<T>(
    private val flow: Flow<T?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect re-collects the source through a fresh collector.
        flow.collect(HubStreamMap113Collector(collector, communication, streamType))
    }

}
