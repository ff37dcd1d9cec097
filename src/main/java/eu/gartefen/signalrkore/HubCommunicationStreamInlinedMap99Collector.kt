/*
 * Converts raw values into JsonElement through communication.toJson with streamType, then hands
 * them to the wrapped collector one at a time.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamInlinedMap99Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emission waits for conversion to finish, and an exception thrown by toJson propagates up
        // through the upstream flow's collect.
        return collector.emit(communication.toJson(value, streamType))
    }
}
