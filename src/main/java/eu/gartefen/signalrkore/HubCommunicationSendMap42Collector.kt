/*
 * Converts each received value to JSON using the hub communication and streamType, and forwards
 * the results downstream in arrival order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap42Collector<in T : Any?>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An exception from toJson escapes emit and ends the upstream collection.
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
