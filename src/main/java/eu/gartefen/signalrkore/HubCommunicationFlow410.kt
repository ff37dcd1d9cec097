/*
 * Turns a flow of arbitrary values into a flow of JSON elements, converting items only as they are
 * collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationFlow410(
    private val source: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each collect call re-collects source through a fresh converting wrapper around the
     * downstream collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) =
        source.collect(HubCommunicationFlow410Collector(collector, communication, streamType))
}
