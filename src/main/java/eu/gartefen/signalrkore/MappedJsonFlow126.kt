/*
 * Turns any upstream flow into a flow of JSON elements, converting each item through
 * HubCommunication with the fixed stream type.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class MappedJsonFlow126(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect restarts upstream with a new collector, so items arrive in upstream order
        // and toJson failures propagate to the caller.
        upstream.collect(MappedJsonFlow126Collector(collector, communication, streamType))
    }
}
