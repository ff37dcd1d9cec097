/*
 * Turns a flow of arbitrary values into a flow of JSON elements, converting each value only when
 * it is collected.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Every collect call starts a new collection of the wrapped source flow, with no state shared
 * between calls.
 */
class HubCommunicationInvokeInlinedMap253(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Wraps the downstream collector so each upstream value passes through communication.toJson
     * before it is emitted; returns when the source flow completes.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) =
        flow.collect(HubCommunicationInvokeInlinedMap253Collector(collector, communication, streamType))
}
