/*
 * Adapts a flow of arbitrary values, nulls included, into JSON elements, using the shared
 * communication object and the declared stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap70(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // An exception from the upstream or from toJson ends this collection and reaches the
        // caller.
        upstream.collect { value -> collector.emit(communication.toJson(value, streamType)) }
    }
}
