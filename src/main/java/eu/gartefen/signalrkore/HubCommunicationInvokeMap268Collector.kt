package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Decorator collector that converts each emitted item to JSON before forwarding it downstream.
 *
 * @property collector Downstream collector.
 * @property communication Hub communication used to convert each item to JSON.
 * @property streamType Element type of the stream.
 */
class HubCommunicationInvokeMap268Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // toJson runs before the downstream emit, so if it throws, collection ends and that item
        // is never forwarded.
        collector.emit(communication.toJson(value, streamType))
    }
}
