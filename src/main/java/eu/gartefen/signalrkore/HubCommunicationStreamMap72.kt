/*
 * Presents an untyped upstream as a flow of JSON elements by passing each value through the
 * communication object's conversion with a fixed type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap72(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Null values reach toJson too, paired with the same streamType as every other element.
        upstream.collect { value -> collector.emit(communication.toJson(value, streamType)) }
    }
}
