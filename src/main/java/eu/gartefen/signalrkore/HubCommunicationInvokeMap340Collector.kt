/*
 * Passes each upstream value, null included, to communication.toJson along with streamType and
 * emits the returned element. A throwing conversion stops the collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap340Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val json = communication.toJson(value, streamType)
        collector.emit(json)
    }
}
