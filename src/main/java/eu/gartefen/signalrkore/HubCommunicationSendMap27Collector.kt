/*
 * Converts each incoming element to a JsonElement with communication.toJson and streamType, then
 * forwards it to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap27Collector<T> internal constructor(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType)
        // emit suspends until the downstream collector finishes, so elements stay in order and
        // failures end the collection.
        collector.emit(json)
    }

}
