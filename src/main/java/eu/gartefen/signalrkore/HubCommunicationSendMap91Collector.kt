/*
 * Converts each value emitted into it to a JsonElement using communication and streamType, then
 * forwards the result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap91Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    /**
     * An exception from toJson or from downstream ends the whole collection.
     */
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
