/*
 * Exposes any flow of values as JSON elements, converting each one through the shared
 * communication object against the declared stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap74(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Conversion and emit run inside the upstream's collect, so a slow collector also slows
        // the producer.
        upstream.collect { value -> collector.emit(communication.toJson(value, streamType)) }
    }
}
