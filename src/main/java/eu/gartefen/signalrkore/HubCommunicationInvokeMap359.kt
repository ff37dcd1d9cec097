/*
 * Presents an untyped source flow as a flow of JSON elements, with each value converted through
 * HubCommunication against the given stream class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap359(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Collection is cold: each call runs the source again and wraps the caller's collector in a
     * new converter instance.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap359Collector(collector, communication, streamType))
    }
}
