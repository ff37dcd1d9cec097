/*
 * Wraps a JsonElement collector so it accepts values of any type, turning each into JSON through
 * communication first.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * The collector of [HubCommunicationInvokeMap113]: converts each value with streamType and emits it downstream.
 */
internal class HubCommunicationInvokeMap113Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    /**
     * A null value arrives downstream as JsonNull; an encoding failure is thrown to the caller of
     * emit.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(communication.toJson(value, streamType))
    }
}
