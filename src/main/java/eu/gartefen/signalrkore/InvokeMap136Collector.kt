/*
 * InvokeMap136 creates one of these per collection, turning each source item into JSON and passing
 * it on in order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class InvokeMap136Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // There is one output per input, and the source waits until the downstream collector
        // returns.
        collector.emit(communication.toJson(value, streamType))
    }
}
