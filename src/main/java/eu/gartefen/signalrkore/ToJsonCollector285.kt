/*
 * Wraps a JsonElement collector so that each typed flow value is converted with
 * HubCommunication.toJson before it is passed on.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class ToJsonCollector285<T>(
  private val downstream: FlowCollector<JsonElement>,
  private val communication: HubCommunication,
  private val streamType: KClass<*>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // If toJson throws, the exception leaves emit and nothing reaches downstream for that value.
    downstream.emit(communication.toJson(value, streamType))
  }
}
