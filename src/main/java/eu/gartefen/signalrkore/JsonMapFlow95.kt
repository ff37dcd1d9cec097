/*
 * Presents an upstream flow of untyped values as a flow of JsonElement by wrapping each downstream
 * collector in a JsonMapFlow95Collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class JsonMapFlow95(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call starts a new upstream.collect, so a cold upstream runs once per
        // collector, and each value is mapped before reaching it.
        upstream.collect(JsonMapFlow95Collector(collector, communication, streamType))
    }
}
