/*
 * Wraps an untyped flow as a Flow of JsonElement, collecting it through a
 * HubCommunicationInvokeMap195Collector that converts each value with communication.toJson before
 * passing it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@Suppress("USELESS_CAST")
class HubCommunicationInvokeMap195(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Nothing runs until collect is called, and each call collects the upstream flow again
        // with a new wrapper.
        flow.collect(
            HubCommunicationInvokeMap195Collector(
                collector,
                communication,
                streamType,
            ),
        )
    }
}
