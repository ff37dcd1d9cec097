/*
 * Forwards each upstream value downstream after converting it with HubCommunication.toJson and the
 * fixed streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap269Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // If toJson throws, the value is not forwarded and the exception leaves emit, ending the
        // collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
