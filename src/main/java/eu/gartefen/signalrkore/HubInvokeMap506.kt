/*
 * Adapts an untyped upstream flow into a flow of JsonElement, converting each value through the
 * hub with streamType as it is collected.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubInvokeMap506(
  private val upstream: Flow<Any?>,
  private val hub: HubCommunication,
  private val streamType: KClass<*>,
) : Flow<JsonElement> {
  /**
   * Each call starts a new collection of upstream, wrapping the given collector.
   */
  override suspend fun collect(collector: FlowCollector<JsonElement>) {
    upstream.collect(HubInvokeMap506Collector(collector, hub, streamType))
  }
}
