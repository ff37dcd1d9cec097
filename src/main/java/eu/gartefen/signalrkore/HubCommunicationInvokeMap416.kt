/*
 * Turns a source flow of arbitrary values into a flow of JsonElement, wrapping the downstream
 * collector in HubCommunicationInvokeMap416Collector, which converts values with streamType5.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap416(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType5: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Work starts only on collect, and each call collects the source again, so a cold source
        // restarts for every collector.
        flow.collect(
            HubCommunicationInvokeMap416Collector(
                collector,
                communication,
                streamType5
            )
        )
    }
}
