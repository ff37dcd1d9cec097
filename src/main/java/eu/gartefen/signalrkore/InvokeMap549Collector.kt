/*
 * Accepts typed values and emits their JSON form downstream; conversion goes through
 * communication.toJson with streamType, one call and one downstream emit per value.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class InvokeMap549Collector<T>(
    private val unsafeFlow: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType)
        unsafeFlow.emit(json)
    }
}
