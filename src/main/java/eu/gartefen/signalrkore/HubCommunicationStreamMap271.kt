/*
 * Wraps a Flow<Any?> so that collectors receive JsonElement values, converted one by one by
 * HubCommunicationStreamMap271Collector with communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap271(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Collection is lazy: the source starts only when this collect runs, and it restarts on
        // every call.
        return flow.collect(HubCommunicationStreamMap271Collector(collector, communication, streamType))
    }
}
