/*
 * Wraps an untyped flow so that collectors receive each value as JSON, converted against one fixed
 * stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap7(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collect restarts the upstream, and values are converted and emitted one at a time
        // in upstream order.
        upstream.collect { value -> collector.emit(communication.toJson(value, streamType)) }
    }
}
