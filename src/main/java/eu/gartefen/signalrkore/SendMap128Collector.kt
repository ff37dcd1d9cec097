/*
 * Forwards each upstream value downstream after converting it to JSON with the stored streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class SendMap128Collector(private val collector: FlowCollector<JsonElement>, private val communication: HubCommunication, private val streamType: KClass<*>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The upstream waits until this downstream emit returns, and any exception thrown by
        // toJson reaches the upstream emitter.
        collector.emit(communication.toJson(value, streamType))
    }
}
