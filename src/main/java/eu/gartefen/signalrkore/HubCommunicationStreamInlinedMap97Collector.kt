/*
 * Adapts a JsonElement collector so that it accepts raw values, converting each one with
 * communication.toJson and streamType before passing it on.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamInlinedMap97Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion and emission run one value at a time, and an exception from toJson propagates
        // out of the upstream flow's collect call.
        return collector.emit(communication.toJson(value, streamType))
    }
}
