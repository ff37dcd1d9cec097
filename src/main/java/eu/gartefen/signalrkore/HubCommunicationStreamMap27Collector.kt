/*
 * Converts every value from the source flow with communication.toJson and streamType, then passes
 * the resulting JsonElement on to the wrapped downstream collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap27Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Conversion and emit run in order for each value, with no buffering in between.
        return collector.emit(communication.toJson(value, streamType))
    }
}
