/*
 * Turns a flow of arbitrary values into a flow of JSON elements by passing each value through
 * communication.toJson with streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationInvokeMap209(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement?> {
    override suspend fun collect(collector: FlowCollector<JsonElement?>) {
        // Nothing runs until this flow is collected, and each collect runs the source flow again.
        flow.collect(HubCommunicationInvokeMap209Collector(collector, communication, streamType))
    }
}
