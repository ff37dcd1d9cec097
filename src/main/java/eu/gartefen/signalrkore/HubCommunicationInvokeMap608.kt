/*
 * Exposes a flow of untyped values as JSON elements, converting each one with the communication's
 * toJson and a stream type fixed at construction.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap608(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * The conversion is lazy and is repeated for each collector, since every call collects the
     * source flow again.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap608Collector(collector, communication, streamType))
    }
}
