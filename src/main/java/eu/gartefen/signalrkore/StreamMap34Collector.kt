/*
 * Lets values of type T be emitted into a collector that only accepts JsonElement.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class StreamMap34Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * Each value is converted with streamType before forwarding, and this call suspends until the
     * downstream collector returns.
     */
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
