/*
 * Converts every upstream value with communication.toJson and streamType before handing it to the
 * wrapped downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendInlinedMap146Collector<T>(
    private val collector: kotlinx.coroutines.flow.FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : kotlinx.coroutines.flow.FlowCollector<T> {
    /**
     * If toJson or the downstream emit throws, the exception stops the upstream collection.
     */
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
