/*
 * Forwards each upstream value downstream after the communication object turns it into JSON for
 * the fixed stream type.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap46Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Order is preserved, one element per value; any exception from toJson ends the upstream
        // collection.
        downstream.emit(communication.toJson(value, streamType))
    }
}
