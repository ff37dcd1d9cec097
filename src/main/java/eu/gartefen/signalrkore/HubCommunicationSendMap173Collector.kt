/*
 * Converts each value coming from an upstream flow to JSON and passes the result to a downstream
 * collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@PublishedApi
internal class HubCommunicationSendMap173Collector(private val collector: FlowCollector<JsonElement>, private val communication: HubCommunication, private val streamType: KClass<*>) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // The upstream waits while this suspends, so values are emitted one at a time and in upstream
    // order.
    collector.emit(communication.toJson(value, streamType))
  }
}
