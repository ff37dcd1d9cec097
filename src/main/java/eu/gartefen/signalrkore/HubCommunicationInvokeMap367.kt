/*
 * Turns the upstream flow into a flow of JsonElement by passing each upstream item through the
 * paired collector for conversion.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap367(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call starts a fresh upstream collection, and no item is converted before
        // then.
        upstream.collect(HubCommunicationInvokeMap367Collector(collector, communication, streamType))
    }

}
