package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Converts each emitted item to a JsonElement of the given stream type and passes it downstream.
 */
internal class HubCommunicationInvokeInlinedMap517Collector<T>(
  private val collector: FlowCollector<JsonElement>,
  private val communication: HubCommunication,
  private val streamType: KClass<*>
) : FlowCollector<T> {
  /**
   * Suspends until downstream accepts each item, so order is kept; a toJson failure aborts the
   * upstream collection.
   */
  override suspend fun emit(value: T) {
    collector.emit(communication.toJson(value, streamType))
  }
}
