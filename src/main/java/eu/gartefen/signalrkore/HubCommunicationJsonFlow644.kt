/*
 * Presents a flow of untyped values as a flow of JsonElement, and HubCommunicationJsonCollector644
 * does the per-value conversion.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationJsonFlow644(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each collect call collects the wrapped flow again with a new converting collector, so no
     * conversion happens before collection.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationJsonCollector644(collector, communication, streamType))
    }
}
