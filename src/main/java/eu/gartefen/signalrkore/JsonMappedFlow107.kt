/*
 * Exposes a source flow as JSON elements, turning each value into one through the hub with the
 * stored streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class JsonMappedFlow107(
  private val flow: Flow<Any?>,
  private val hub: HubCommunication,
  private val streamType: KClass<*>,
) : Flow<JsonElement> {
  /**
   * Each collect call runs the source once more and passes it a new wrapper collector.
   */
  override suspend fun collect(collector: FlowCollector<JsonElement>) =
    flow.collect(JsonMappedFlow107Collector(collector, hub, streamType))
}
