/*
 * Turns each value from the source flow into a JsonElement and passes it on. T is only Any? here,
 * so the JSON type comes from streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@PublishedApi
internal class HubCommunicationSendMap88Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The downstream emit suspends, which keeps values in source order; if toJson throws, the
        // error ends collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
