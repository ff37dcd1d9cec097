/*
 * Converts every value from an untyped upstream flow into a JsonElement, using HubCommunication
 * and one streamType for all of them.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationInvokeMap615(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Nothing is converted until collect runs, and each collect call re-collects upstream with
        // a new collector.
        upstream.collect(HubCommunicationInvokeMap615Collector(collector, communication, streamType))
    }
}
