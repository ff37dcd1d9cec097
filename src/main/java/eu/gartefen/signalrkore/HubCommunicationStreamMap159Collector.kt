/*
 * Function object that HubCommunicationStreamMap159 applies to every flow item, producing JSON.
 */
package eu.gartefen.signalrkore

import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap159Collector<T>(
  private val communication: HubCommunication,
  private val streamType: KClass<*>,
) : (T) -> JsonElement {
  /**
   * Uses one streamType for all values.
   */
  override fun invoke(value: T) = communication.toJson(value, streamType)
}
