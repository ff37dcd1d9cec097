/*
 * Forwards each upstream value downstream after converting it to JSON with communication and the
 * fixed streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap106Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // An exception from toJson escapes emit and ends the upstream collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
