/*
 * Passes each element of a source flow through communication.toJson with streamType, then emits
 * the resulting JsonElement downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap274Collector<T> internal constructor(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType)
        // If toJson throws, the exception leaves emit and stops the source collection without
        // emitting that element.
        collector.emit(json)
    }

}
