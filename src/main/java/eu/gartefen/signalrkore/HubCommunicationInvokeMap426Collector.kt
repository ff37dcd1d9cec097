/*
 * Converts each value upstream emits to JSON through HubCommunication.toJson, using the streamType
 * it was given, and passes the result downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap426Collector<in T>(private val downstream: FlowCollector<JsonElement>, private val communication: HubCommunication, private val streamType: KClass<*>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emit suspends until downstream accepts the element, which holds back upstream. Any
        // toJson exception escapes emit uncaught.
        return downstream.emit(this.communication.toJson(value, this.streamType))
    }
}
