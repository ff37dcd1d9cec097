package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Necessary class to perform kotlin flow mapping of the flow items to JsonElement.
 */
internal class HubCommunicationInvokeInlinedMap515(
  private val flow: Flow<Any?>,
  private val communication: HubCommunication,
  private val streamType: KClass<*>
) : Flow<JsonElement> {
  /**
   * Each call re-collects the upstream through a fresh wrapper; nothing is buffered, so completion
   * and errors pass straight through.
   */
  override suspend fun collect(collector: FlowCollector<JsonElement>) {
    return flow.collect(HubCommunicationInvokeInlinedMap515Collector(collector, communication, streamType))
  }
}
