/*
 * Converts each value it is given to JSON using hubCommunication.toJson and streamType, then hands
 * the result to the wrapped collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class InvokeInlinedMap39Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // There is exactly one downstream emit per value, and an exception from toJson stops the
        // upstream collect.
        collector.emit(hubCommunication.toJson(value, streamType))
    }
}
