/*
 * Maps each value of an untyped upstream flow to a JsonElement through HubCommunication, always
 * with one fixed stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap202(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect starts its own upstream collection with a fresh collector, and upstream
        // exceptions reach the caller uncaught.
        upstream.collect(HubCommunicationStreamMap202Collector(collector, communication, streamType))
    }
}
