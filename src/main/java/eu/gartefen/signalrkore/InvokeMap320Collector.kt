package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Collector that converts each value to a JSON element and passes it on
 *
 * @property collector collector receiving the JSON elements
 * @property communication instance used to serialize the values
 * @property streamType type used to serialize the values
 */
internal class InvokeMap320Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Serialization runs before the downstream emit. If toJson throws, nothing reaches
        // collector and the exception propagates out of emit into the source flow.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
