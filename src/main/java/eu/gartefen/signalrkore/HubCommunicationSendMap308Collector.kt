/*
 * Adapts a downstream JsonElement collector so it accepts values of type T, converting each
 * through communication.toJson.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap308Collector<T : Any?>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Conversion and forwarding happen within this same call, so no value is held between
        // emits.
        collector.emit(communication.toJson(value, streamType))
    }
}
