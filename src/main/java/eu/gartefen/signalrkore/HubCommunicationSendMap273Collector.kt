/*
 * Adapts a JsonElement collector so that it accepts raw elements, converting each one with
 * communication.toJson and streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap273Collector<T> internal constructor(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType)
        // The value is emitted downstream before emit returns, so conversions happen one at a time
        // and in source order.
        collector.emit(json)
    }

}
