/*
 * Adapts a collector of JSON elements to accept typed values, converting each one with hub.toJson
 * and streamType before forwarding it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class JsonMappedFlow108Collector<T>(
  private val collector: FlowCollector<JsonElement>,
  private val hub: HubCommunication,
  private val streamType: KClass<*>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) = collector.emit(hub.toJson(value as Any, streamType))
}
