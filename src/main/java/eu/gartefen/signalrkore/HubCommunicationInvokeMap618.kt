/*
 * Maps each value of an untyped upstream flow to a JsonElement through HubCommunication, always
 * using the streamType given here.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeMap618(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call starts a new upstream collection with a new wrapping collector,
        // converting lazily as values arrive.
        upstream.collect(HubCommunicationInvokeMap618Collector(collector, communication, streamType))
    }
}
