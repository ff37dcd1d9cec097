/*
 * Receives upstream values and forwards each one downstream after hub.toJson has converted it
 * using streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubInvokeMap507Collector(
    private val downstream: FlowCollector<JsonElement>,
    private val hub: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
  /**
   * If toJson throws, nothing is emitted for that value and the exception propagates to the
   * upstream.
   */
  override suspend fun emit(value: Any?) {
    downstream.emit(hub.toJson(value, streamType))
  }
}
