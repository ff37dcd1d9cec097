/*
 * Passes each received value downstream after converting it to JSON with the stored stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationMap526Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // If toJson throws, nothing is emitted and the exception propagates out of the upstream
        // collect.
        collector.emit(communication.toJson(value, streamType))
    }
}
