/*
 * Forwards each source item downstream after converting it to JSON using the stream's declared
 * type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubStreamMap116Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        // Nulls are handed to toJson as-is, along with streamType.
        val element = communication.toJson(value, streamType)

        collector.emit(element)
    }

}
