/*
 * Turns each upstream value into a JsonElement with communication.toJson and streamType, then
 * forwards it to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class SendMappedFlow14Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {

    /**
     * Conversion runs before emit, so an exception from toJson ends the upstream collection and
     * that value never reaches downstream.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit(
            communication.toJson(
                value,
                streamType
            )
        )
    }
}
