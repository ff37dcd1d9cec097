/*
 * Converts each value it receives into a JsonElement through the communication object and the
 * stream type, then hands the result to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap283Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An exception thrown here propagates out of emit and stops the upstream flow.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
