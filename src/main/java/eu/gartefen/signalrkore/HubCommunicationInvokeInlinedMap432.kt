/*
 * Turns a Flow<Any?> into a Flow<JsonElement>: collect wraps the downstream collector in
 * HubCommunicationInvokeInlinedMap432Collector, which runs each upstream value through
 * communication.toJson with streamType before passing it on.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeInlinedMap432(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each call re-collects the upstream with a new wrapper and suspends until the upstream
     * completes.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationInvokeInlinedMap432Collector(
                collector = collector,
                communication = communication,
                streamType = streamType,
            )
        )
    }
}
