/*
 * Lets a JSON collector accept values of any type by turning each one into JSON before handing it
 * on.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class JsonMapCollector223(private val downstream: FlowCollector<JsonElement>, private val communication: HubCommunication, private val streamType: KClass<*>) :
  FlowCollector<Any?> {
  /**
   * Errors thrown by toJson or by downstream propagate to whoever called emit.
   */
  public override suspend fun emit(`value`: Any?) {
    downstream.emit(communication.toJson(value, streamType))
  }
}
