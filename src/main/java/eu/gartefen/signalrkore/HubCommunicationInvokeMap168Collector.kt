/*
 * Converts each upstream value with communication.toJson and streamType3, then emits the resulting
 * JsonElement to the wrapped downstream collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

public class HubCommunicationInvokeMap168Collector<T>(
  private val collector: FlowCollector<JsonElement>,
  private val communication: HubCommunication,
  private val streamType3: KClass<*>,
) : FlowCollector<T> {
  /**
   * This suspends until downstream returns. If toJson throws, the exception leaves emit and
   * nothing is forwarded for that value.
   */
  public override suspend fun emit(`value`: T) {
    return collector.emit(communication.toJson(value, streamType3))
  }
}
