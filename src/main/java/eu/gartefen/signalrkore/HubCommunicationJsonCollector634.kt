/*
 * Adapts a collector of JSON elements so it accepts values of any type, converting each value
 * through the shared communication object before forwarding it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationJsonCollector634(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    /**
     * Each value is converted with the stream type fixed at construction, and this call suspends
     * until the downstream collector has accepted the result; an exception from toJson reaches the
     * emitting flow.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(communication.toJson(value, streamType))
    }
}
