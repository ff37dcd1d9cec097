/*
 * Converts each element from a source flow with communication.toJson and streamType, then emits it
 * to the downstream JsonElement collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap272Collector<T> internal constructor(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val json = communication.toJson(value, streamType)
        // emit suspends until downstream has handled the value, keeping source order and passing
        // any exception back to the source.
        collector.emit(json)
    }

}
