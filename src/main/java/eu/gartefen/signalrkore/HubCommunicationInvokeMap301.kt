/*
 * Wraps an untyped flow so that each of its values reaches collectors as a JsonElement, converted
 * by communication.toJson using streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap301(
  private val flow: Flow<Any?>,
  private val communication: HubCommunication,
  private val streamType: KClass<*>,
) : Flow<JsonElement> {
  override suspend fun collect(collector: FlowCollector<JsonElement>) {
    // Upstream runs again for every collect, and an exception from toJson or emit ends that
    // collection.
    flow.collect { value -> collector.emit(communication.toJson(value, streamType)) }
  }
}
