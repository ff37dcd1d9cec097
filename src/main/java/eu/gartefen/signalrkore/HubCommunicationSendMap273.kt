/*
 * Exposes a source flow as a Flow<JsonElement> whose elements are turned into JSON by
 * communication, using streamType, as they are collected.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap273 internal constructor(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every element the source produces passes through the collector in order, and an
        // exception from conversion or downstream ends this collect call.
        flow.collect(HubCommunicationSendMap273Collector(collector, communication, streamType))
    }

}
