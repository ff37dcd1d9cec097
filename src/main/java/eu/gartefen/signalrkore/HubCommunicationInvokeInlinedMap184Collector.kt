/*
 * Converts each received value to JSON via the communication object and stream type, then forwards
 * it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeInlinedMap184Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * If toJson throws, nothing is emitted downstream.
     */
    override suspend fun emit(value: T) {
        collector.emit(
            communication.toJson(value, streamType),
        )
    }
}
