/*
 * Adapts a flow of arbitrary values into JsonElement emissions by passing each one, with the
 * stored class, to communication.toJson.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationJsonFlow364(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType1: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Emissions keep upstream order because each value is converted and emitted before the
        // next is collected.
        flow.collect { value ->
            collector.emit(communication.toJson(value, streamType1))
        }
    }
}
