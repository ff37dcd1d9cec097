/*
 * Each value it receives is turned into a JsonElement through communication.toJson with streamType
 * and then emitted to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap368Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Upstream stays suspended here until the downstream collector has taken the converted
        // element.
        collector.emit(communication.toJson(value, streamType))
    }

}
