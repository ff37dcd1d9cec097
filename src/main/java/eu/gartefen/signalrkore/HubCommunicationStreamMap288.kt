/*
 * Turns a flow of untyped values into JSON elements by collecting upstream through the paired
 * converting collector class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap288(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Cold: each collect call re-collects upstream with a fresh converting collector, so two
     * collectors mean two upstream runs.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationStreamMap288Collector(collector, communication, streamType))
    }
}
