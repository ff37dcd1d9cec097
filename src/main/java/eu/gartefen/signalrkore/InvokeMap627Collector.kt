/*
 * Receives typed values and passes each one downstream as the JsonElement that
 * communication.toJson produces for it with streamType. An exception from toJson propagates out of
 * emit.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class InvokeMap627Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
