/*
 * Receives elements from a source flow, converts each with communication.toJson and streamType,
 * and emits the result to the JsonElement collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap271Collector<T> internal constructor(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType)
        // The converted value goes downstream before emit returns, so an exception here ends the
        // source collection.
        collector.emit(json)
    }

}
