/*
 * Serializes items emitted by the HubCommunicationStreamMap16 flow into JSON elements.
 */
package eu.gartefen.signalrkore

import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap16Collector<T>(
  private val communication: HubCommunication,
  private val streamType: KClass<*>,
) : (T) -> JsonElement {
  /**
   * All calls share the streamType supplied at construction.
   */
  override fun invoke(value: T) = communication.toJson(value, streamType)
}
