/*
 * Converts each value it receives into a JsonElement with HubCommunication.toJson, passing
 * streamType, and hands the result to the wrapped downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class InvokeMappedFlow297Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val host: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * The upstream's emit suspends until the converted value has been delivered downstream, and an
     * exception from toJson ends the upstream collection.
     */
    override suspend fun emit(value: T) {
        collector.emit(host.toJson(value, streamType))
    }
};
