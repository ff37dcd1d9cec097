/*
 * Receives upstream values and forwards each one downstream as JSON, converted with the stored
 * HubCommunication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeMap617Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // If toJson throws, the exception leaves emit and the downstream collector does not see
        // the value.
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
