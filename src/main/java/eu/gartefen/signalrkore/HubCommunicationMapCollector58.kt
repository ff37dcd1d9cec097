/*
 * Lets a JsonElement collector receive untyped stream values by converting each one before passing
 * it on.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapCollector58(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any> {

    /**
     * Each value is converted with the fixed streamType. The upstream emitter suspends until the
     * downstream collector finishes, and any toJson exception reaches that emitter.
     */
    override suspend fun emit(value: Any) = collector.emit(communication.toJson(value, streamType))
}
