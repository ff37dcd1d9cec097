/*
 * Serializes each received value to JSON according to the stored stream type and then emits it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap233Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A conversion failure propagates out of emit to the upstream producer.
        collector.emit(communication.toJson(value, streamType))
    }
}
