/*
 * Receives values from the source flow, converts each one to a JsonElement with HubCommunication
 * using the stream type, and passes it to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap207Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    /**
     * If toJson throws, the exception leaves emit and reaches the source flow's collect, so
     * nothing is forwarded for that value.
     */
    override suspend fun emit(value: T) {
        collector.emit(
            communication.toJson(value, streamType)
        )
    }
}
