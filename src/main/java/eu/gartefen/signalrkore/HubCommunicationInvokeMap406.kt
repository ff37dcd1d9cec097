/*
 * Wraps an upstream flow so that each value it emits reaches downstream as JSON, converted by the
 * matching collector through communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap406(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
): Flow<JsonElement> {
    /**
     * Each call builds a new wrapper collector and re-collects the upstream flow afresh.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap406Collector(
            collector = collector,
            communication = communication,
            streamType = streamType,
        ))
    }
}
