/*
 * Forwards each source value to a JSON collector after converting it through communication.toJson
 * with streamType6.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap417Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType6: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value is converted first; a throw from toJson leaves emit and aborts collection of
        // the source.
        collector.emit(communication.toJson(value, streamType6))
    }
}
