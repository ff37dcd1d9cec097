/*
 * Forwards each received value downstream as JSON, using the HubCommunication and streamType given
 * at construction.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeMap614Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A throwing toJson skips the downstream emit and propagates out of emit.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
