/*
 * Forwards every received value downstream after converting it to a JSON element with the fixed
 * stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMap24Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Suspends until downstream takes the element; a toJson failure propagates out of
        // upstream's collect.
        downstream.emit(communication.toJson(value, streamType))
    }
}
