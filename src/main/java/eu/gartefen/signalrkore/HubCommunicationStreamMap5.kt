/*
 * Maps an untyped flow to JSON elements by sending every value through HubCommunication's
 * conversion.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap5(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * The source is only collected when this runs, and each run gets a separate converting
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) : Unit = flow.collect(HubCommunicationStreamMap5Collector(collector, communication, streamType))
}
