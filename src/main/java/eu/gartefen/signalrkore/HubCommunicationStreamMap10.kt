/*
 * Wraps a flow of arbitrary values as a flow of JSON elements, converting each item with the
 * shared communication object and the given stream type during collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap10(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Nothing runs until collection; each collect call builds a fresh collector around the
     * downstream one.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) = flow.collect(
        HubCommunicationStreamMap10Collector(
            collector,
            communication,
            streamType
        )
    )
}
