/*
 * Turns an untyped source flow into a flow of JsonElement, converting each element with the paired
 * collector as it arrives, in source order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap19(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * Nothing runs until this is called, and each call collects the source flow again from the
     * start.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationSendMap19Collector(collector, communication, streamType))
    }
}
