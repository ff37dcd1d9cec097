/*
 * Wraps a downstream JsonElement collector so that each typed value passed to emit is first
 * converted by HubCommunication.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class StreamMap279Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * The conversion is keyed by streamType rather than T, and if toJson throws, nothing is
     * forwarded.
     */
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
