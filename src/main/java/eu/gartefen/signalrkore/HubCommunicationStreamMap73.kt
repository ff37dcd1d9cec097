/*
 * Converts each upstream value to JSON with one fixed stream type and forwards the results in
 * their original order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap73(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A second collect subscribes to the upstream again rather than replaying earlier results.
        upstream.collect { value -> collector.emit(communication.toJson(value, streamType)) }
    }
}
