/*
 * Converts each value from an untyped flow into JSON through communication.toJson, using the fixed
 * stream class, when a collector subscribes.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationJsonFlow365(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType2: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A null upstream value is still passed to toJson, and any exception there stops this
        // collection.
        flow.collect { value ->
            collector.emit(communication.toJson(value, streamType2))
        }
    }
}
