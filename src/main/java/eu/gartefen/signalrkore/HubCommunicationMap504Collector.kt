/*
 * Converts each value with communication.toJson, always passing the same streamType, and emits the
 * JsonElement downstream, and a thrown error ends the upstream collection.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMap504Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        return collector.emit(communication.toJson(value, streamType))
    }
}
