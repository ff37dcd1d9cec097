/*
 * Sits between an untyped source flow and a JsonElement collector, turning each incoming value
 * into JSON with toJson before passing it on.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

@Suppress("UNCHECKED_CAST")
class HubCommunicationStreamMap6Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The value's type T is never checked here; only the stored streamType is given to toJson.
        collector.emit(communication.toJson(value, streamType))
    }
}
