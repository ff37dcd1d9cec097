/*
 * Sits between a source flow and a JsonElement collector, converting one element at a time with
 * communication.toJson and streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap270Collector<T> internal constructor(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType)
        // emit suspends until downstream returns, so source order is kept and a failure in toJson
        // or downstream ends the collection.
        collector.emit(json)
    }

}
