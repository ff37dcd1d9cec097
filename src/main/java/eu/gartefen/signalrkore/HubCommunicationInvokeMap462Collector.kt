/*
 * Each upstream value is mapped to JSON by communication.toJson using streamType, then handed to
 * the downstream collector one at a time.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap462Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val json = communication.toJson(value, streamType)
        // Because emit suspends, a slow downstream collector holds back the upstream flow until
        // the converted value is accepted.
        collector.emit(json)
    }
}
