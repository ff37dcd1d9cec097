/*
 * Wraps an untyped flow as a Flow of JsonElement by routing each downstream collector through a
 * HubCommunicationInvokeMap193Collector built with communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@Suppress("USELESS_CAST")
class HubCommunicationInvokeMap193(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Nothing runs until collect is called, and each call collects the upstream flow again
        // with a fresh wrapper.
        flow.collect(
            HubCommunicationInvokeMap193Collector(
                collector,
                communication,
                streamType,
            ),
        )
    }
}
