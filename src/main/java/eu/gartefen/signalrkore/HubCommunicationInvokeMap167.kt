/*
 * Maps an untyped flow to JSON. The upstream is collected through a
 * HubCommunicationInvokeMap167Collector, which converts every value with communication.toJson and
 * streamType2 before passing it on.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

public class HubCommunicationInvokeMap167(
  private val thisUnsafeTransform: Flow<Any?>,
  private val communication: HubCommunication,
  private val streamType2: KClass<*>,
) : Flow<JsonElement> {
  /**
   * Each call re-collects the source with a fresh collector, so no state is shared between calls.
   */
  public override suspend fun collect(collector: FlowCollector<JsonElement>) {
    thisUnsafeTransform.collect(HubCommunicationInvokeMap167Collector(collector, communication,
        streamType2))
  }
}
