/*
 * Forwards each upstream value downstream as a JSON element built by communication.toJson with
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap239Collector<T> constructor(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // If toJson throws, the exception propagates out of emit and nothing is emitted for this
        // value.
        val element: JsonElement = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
