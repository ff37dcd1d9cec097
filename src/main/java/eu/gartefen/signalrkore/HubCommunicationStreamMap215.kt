/*
 * Lazily maps a nullable upstream flow to JsonElement values by collecting upstream through a
 * paired collector that converts each item with the shared communication.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationStreamMap215<T : Any>(
    private val upstream: Flow<T?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * Each call collects upstream anew with a fresh collector, so no item is converted before
     * collection starts.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationStreamMap215Collector(
                downstream = collector,
                communication = communication,
                streamType = streamType,
            )
        )
    }
}
