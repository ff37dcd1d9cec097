/*
 * Passes each value from a wrapped flow downstream, in order, as a JSON element built for the
 * stream class.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class InvokeMapFlow587<T : Any>(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // An exception thrown by toJson propagates out of collect.
        flow.collect(
            FlowCollector { value ->
                collector.emit(communication.toJson(value, streamType))
            },
        )
    }
}
