/*
 * Exposes source as a cold Flow<JsonElement>: nothing runs until someone collects it, and each
 * collect call subscribes to source once through a HubCommunicationInvokeMap54Collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap54(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Whatever that collector throws ends this collection.
        source.collect(HubCommunicationInvokeMap54Collector(collector, communication, streamType))
    }

}
