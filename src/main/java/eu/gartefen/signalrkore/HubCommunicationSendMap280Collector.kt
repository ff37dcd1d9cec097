/*
 * Converts each emitted value to JSON using the stream type, then forwards it downstream in the
 * same order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap280Collector<T>(private val collector: FlowCollector<JsonElement>, private val communication: HubCommunication, private val streamType: KClass<*>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A toJson failure propagates and stops the upstream collection.
        collector.emit(communication.toJson(value, streamType))
    }

}
