/*
 * Wraps an untyped flow as a Flow of JsonElement, collecting it through a
 * HubCommunicationInvokeMap198Collector that converts each value with communication.toJson before
 * passing it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@Suppress("USELESS_CAST")
class HubCommunicationInvokeMap198(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The flow is cold: nothing runs until collect is called, and each call restarts the
        // upstream flow.
        flow.collect(
            HubCommunicationInvokeMap198Collector(
                collector,
                communication,
                streamType,
            ),
        )
    }
}
