/*
 * Converts each upstream value with communication.toJson, passing streamType, and emits the result
 * downstream in upstream order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamInlinedMap183Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    /**
     * A toJson exception propagates before downstream receives that value.
     */
    override suspend fun emit(value: Any?) {
        return collector.emit(
            run {
                communication.toJson(value, streamType)
            },
        )
    }
}
