package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Maps stream values to JSON elements.
 *
 * @param collector Delegate flow collector that receives mapped values.
 * @param communication Source communication instance.
 * @param streamType KClass of the stream item.
 */
internal class HubCommunicationStreamMap15Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Each item goes to toJson with the streamType fixed at construction, nulls included. An
        // exception from toJson ends collection of the source flow.
        collector.emit(communication.toJson(value, streamType))
    }
}
