/*
 * Exposes an untyped value flow as a flow of JsonElement, converting each emission with
 * communication.toJson and the configured stream class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationJsonFlow363(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType2: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Upstream collection starts only when this flow is collected, and an exception from
        // toJson ends it.
        flow.collect { value ->
            collector.emit(communication.toJson(value, streamType2))
        }
    }
}
