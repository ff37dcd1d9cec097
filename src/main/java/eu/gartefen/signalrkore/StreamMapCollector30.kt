/*
 * Converts each value emitted into it to a JsonElement through the hub communication and passes it
 * to the wrapped collector, keeping upstream order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class StreamMapCollector30<T>(
  private val collector: FlowCollector<JsonElement>,
  private val communication: HubCommunication,
  private val streamType: KClass<*>
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // If conversion throws, nothing is forwarded and the exception propagates back to the upstream
    // emitter.
    val element: JsonElement = communication.toJson(value, streamType)
    collector.emit(element)
  }
}
