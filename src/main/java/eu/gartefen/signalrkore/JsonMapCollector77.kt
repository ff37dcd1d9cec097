/*
 * Passes each value on to the downstream collector as JSON, converting it through communication
 * with the same streamType every time.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/** Map collector that serializes each incoming value to JSON. */
class JsonMapCollector77(
  private val downstream: FlowCollector<JsonElement>,
  private val communication: HubCommunication,
  private val streamType: KClass<*>,
) : FlowCollector<Any?> {

  override suspend fun emit(value: Any?) {
    // The conversion finishes before downstream emit is called, so a failing toJson forwards
    // nothing and throws back to whoever emitted the value.
    downstream.emit(communication.toJson(value, streamType))
  }
}
