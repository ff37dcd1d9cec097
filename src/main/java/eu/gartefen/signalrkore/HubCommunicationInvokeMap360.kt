/*
 * Maps an untyped flow to JSON elements lazily, so conversion runs only while a caller collects
 * and uses the shared HubCommunication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap360(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * A fresh collector per call means concurrent or repeated collections each convert their own
     * copy of the source sequence.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap360Collector(collector, communication, streamType))
    }
}
