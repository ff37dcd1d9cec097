/*
 * Turns an upstream flow of arbitrary values into a flow of JSON elements, converting items one at
 * a time as they are collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap268(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call restarts the upstream flow with a new converting collector, so nothing
        // is converted before collection begins.
        flow.collect(HubCommunicationInvokeMap268Collector<Any?>(collector, communication, streamType))
    }
}
