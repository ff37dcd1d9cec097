/*
 * Turns each value into a JsonElement with communication.toJson and streamType, then passes it to
 * the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationSendInlinedMap164Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Awaits the downstream emit before returning, which holds the upstream until the consumer
        // is done.
        collector.emit(communication.toJson(value, streamType))
    }

}
