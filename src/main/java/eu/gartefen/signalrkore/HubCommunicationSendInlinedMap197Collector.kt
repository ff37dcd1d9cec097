/*
 * Adapts a JsonElement collector so it accepts raw values, converting each one before passing it
 * on.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendInlinedMap197Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * An exception from toJson or from the downstream collector surfaces in the upstream collect
     * call.
     */
    override suspend fun emit(value: T) {
        return collector.emit(communication.toJson(value, streamType))
    }
}
