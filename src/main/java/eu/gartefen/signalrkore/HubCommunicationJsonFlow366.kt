/*
 * Presents an untyped flow as a cold flow of JSON, turning each emitted value into a JsonElement
 * via communication.toJson with the stored class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationJsonFlow366(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType3: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collector starts its own upstream collection, so values are converted again for
        // each collector.
        flow.collect { value ->
            collector.emit(communication.toJson(value, streamType3))
        }
    }
}
