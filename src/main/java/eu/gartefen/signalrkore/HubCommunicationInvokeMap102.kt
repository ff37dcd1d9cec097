/*
 * Exposes an untyped value flow as a JsonElement flow; each value is converted by
 * communication.toJson against the stored streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap102(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Collection is lazy: the upstream only starts here, and every call wraps the given collector
     * in a new converter.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap102Collector(collector, communication, streamType))
    }
}
