/*
 * Adapts a flow of untyped values into a flow of JSON elements, using HubCommunication and the
 * stream's declared class for each conversion.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap358(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Every collection restarts the source flow with a new converting collector, so each collector
     * sees the full converted sequence.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap358Collector(collector, communication, streamType))
    }
}
