/*
 * Wraps an upstream flow and emits one JsonElement per item, each made by communication.toJson
 * with streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationSendInlinedMap164(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every call collects the upstream again; errors from the upstream or the conversion
        // propagate to the caller.
        flow.collect(HubCommunicationSendInlinedMap164Collector(collector, communication, streamType))
    }
}
