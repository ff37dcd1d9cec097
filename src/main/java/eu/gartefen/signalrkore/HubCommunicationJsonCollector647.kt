/*
 * Adapts a JsonElement collector so it accepts values of any type, converting each one with
 * communication.toJson using the fixed streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationJsonCollector647(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    /**
     * Values are converted one at a time, and the call returns only after the downstream collector
     * has taken the element.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(communication.toJson(value, streamType))
    }
}
