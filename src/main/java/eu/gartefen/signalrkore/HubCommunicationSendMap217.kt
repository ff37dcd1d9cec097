/*
 * Turns a flow of nullable values into a flow of JSON elements, converting each value through
 * HubCommunication.toJson with the fixed streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap217<T : Any, R : Any>(private val flow: Flow<T?>, private val communication: HubCommunication, private val streamType: KClass<R>) :
    Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect re-collects the upstream flow in order, and null values reach toJson
        // unchanged.
        flow.collect() { value ->
            val element = communication.toJson(value, streamType)
            collector.emit(element)
        }
    }
}
