/*
 * Converts every received value into a JsonElement using communication.toJson and streamType, then
 * emits it to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap370Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Conversion happens before emission, so if toJson throws, nothing reaches downstream and
        // the exception passes back to the upstream emitter.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }

}
