/*
 * Presents an untyped flow as a flow of JSON elements, with the conversion done by
 * JsonMapCollector226 only while a collector is running.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

// Emits every upstream item converted to JSON as [streamType].
class JsonMapFlow226(private val upstream: Flow<Any?>, private val communication: HubCommunication, private val streamType: KClass<*>) :
  Flow<JsonElement> {
  /**
   * Each call wraps the given collector in a new JsonMapCollector226 and collects upstream again
   * from the start.
   */
  public override suspend fun collect(collector: FlowCollector<JsonElement>) {
    upstream.collect(JsonMapCollector226(collector, communication, streamType))
  }
}
