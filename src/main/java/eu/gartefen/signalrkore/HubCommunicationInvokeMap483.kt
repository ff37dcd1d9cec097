/*
 * Turns a flow of untyped values into a flow of JSON elements; the conversion is deferred until
 * collect is called.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeMap483(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The source flow is collected again for each caller through a new converting collector,
        // and values keep their order.
        flow.collect(
            HubCommunicationInvokeMap483Collector(
                collector, communication, streamType
            )
        )
    }
}
