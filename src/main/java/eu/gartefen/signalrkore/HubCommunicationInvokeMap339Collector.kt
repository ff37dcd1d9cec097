/*
 * Each emitted value, even null, goes to communication.toJson with streamType. The JSON result is
 * emitted downstream, and the upstream waits until that emit returns.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap339Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
