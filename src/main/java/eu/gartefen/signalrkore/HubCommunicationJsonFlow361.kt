/*
 * Turns an untyped value flow into a cold JSON flow, converting each value through
 * communication.toJson with the stored stream class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationJsonFlow361(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType1: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Conversion runs lazily for each collector, and an exception from toJson ends that
        // collection.
        flow.collect { value ->
            collector.emit(communication.toJson(value, streamType1))
        }
    }
}
