/*
 * Exposes an untyped source flow as JSON elements, delegating every per-value conversion to
 * HubCommunication with the stream's declared class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap36(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each collection re-runs the source with a new converting collector, so separate collectors
     * never share converted elements.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap36Collector(collector, communication, streamType))
    }
}
