/*
 * Presents a Flow<Any?> as a Flow<JsonElement>, with HubCommunicationInvokeMap83Collector
 * converting every element while it is being collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap83(private val flow: Flow<Any?>,
                                  private val communication: HubCommunication,
                                  private val streamType: KClass<*>) : Flow<JsonElement> {
    /**
     * The source is collected once per call. If the conversion or downstream throws, the error
     * reaches this caller.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap83Collector(collector, communication, streamType))
    }
}
