/*
 * Accepts typed values and forwards their JSON form to the wrapped collector, one value per emit
 * call and in the same order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapCollector265<T : Any>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType3: KClass<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType3)
        // This only runs after conversion succeeds, so the downstream side never sees a partial
        // value.
        collector.emit(json)
    }
}
