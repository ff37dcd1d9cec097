/*
 * Produces a flow of JsonElement by passing each upstream item through communication.toJson with
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationSendInlinedMap163(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Collection is lazy: the upstream runs only here, once for each call, through a new
        // collector.
        flow.collect(HubCommunicationSendInlinedMap163Collector(collector, communication, streamType))
    }
}
