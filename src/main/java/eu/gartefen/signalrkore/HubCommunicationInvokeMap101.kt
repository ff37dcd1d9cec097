/*
 * Wraps an untyped flow so collectors receive JsonElement values, each produced by
 * communication.toJson from one upstream value and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap101(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * A new collector is built per collect call, so repeated collection repeats the upstream work
     * and the conversions.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap101Collector(collector, communication, streamType))
    }
}
