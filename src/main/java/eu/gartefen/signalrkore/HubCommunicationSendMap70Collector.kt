/*
 * Turns each value a flow emits into a JsonElement using hubCommunication.toJson with the fixed
 * streamType, then hands it downstream in order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationSendMap70Collector<T : Any?>(
    private val downstream: FlowCollector<JsonElement>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val item = hubCommunication.toJson(
            value,
            streamType
        )

        // Emission happens only after conversion succeeds, so a toJson failure stops the flow
        // before anything reaches downstream.
        downstream.emit(item)
    }
}
