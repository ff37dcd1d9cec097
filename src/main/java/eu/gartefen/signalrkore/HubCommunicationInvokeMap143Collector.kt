/*
 * Forwards each emitted value downstream as JSON, and uses the streamType given at construction
 * for every conversion.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap143Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each value is converted and emitted before emit returns, and exceptions propagate to
        // whoever is collecting upstream.
        collector.emit(communication.toJson(value, streamType))
    }
}
