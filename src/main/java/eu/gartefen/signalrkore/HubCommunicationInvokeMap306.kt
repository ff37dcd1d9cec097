/*
 * Wraps an untyped flow so that each of its values reaches collectors as a JsonElement, converted
 * by communication.toJson using streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap306(
  private val flow: Flow<Any?>,
  private val communication: HubCommunication,
  private val streamType: KClass<*>,
) : Flow<JsonElement> {
  override suspend fun collect(collector: FlowCollector<JsonElement>) {
    // Conversion runs in the collector's coroutine, and a failure in toJson propagates out of
    // collect.
    flow.collect { value -> collector.emit(communication.toJson(value, streamType)) }
  }
}
