/*
 * Presents an untyped flow as a Flow of JsonElement, converting items lazily through
 * HubCommunicationInvokeMap57Collector, so nothing is serialized until collect is called.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap57Flow(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
): Flow<JsonElement> {
    /**
     * Every call re-collects the upstream flow with a fresh wrapper, so a cold upstream restarts
     * once per collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap57Collector(
            collector = collector,
            communication = communication,
            streamType = streamType
        ))
    }
}
