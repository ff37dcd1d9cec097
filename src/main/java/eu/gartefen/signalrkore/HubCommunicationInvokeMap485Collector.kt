/*
 * Converts each value from the source flow to a JSON element using the stored stream type, then
 * emits it to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeMap485Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Emission suspends until downstream accepts the element; exceptions from toJson propagate
        // and end collection.
        collector.emit(
            communication.toJson(
                value,
                streamType
            )
        )
    }
}
