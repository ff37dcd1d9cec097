/*
 * Converts each upstream value to JSON through communication with streamType, then hands the
 * result to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationJsonFlow333Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An exception here propagates out of emit and ends the upstream collection.
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
