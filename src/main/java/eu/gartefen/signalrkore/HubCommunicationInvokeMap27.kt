/*
 * Exposes an upstream flow of untyped values as a flow of JSON elements, converting each item
 * lazily during collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap27(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A new converting collector wraps the caller's collector on every collect call, and the
        // upstream flow runs again each time.
        flow.collect(HubCommunicationInvokeMap27Collector<Any?>(collector, communication, streamType))
    }
}
