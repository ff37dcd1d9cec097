/*
 * Presents an upstream flow as a flow of JsonElement, with each item converted using streamType
 * only while it is being collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class StreamMapFlow299(
  private val upstream: Flow<Any?>,
  private val communication: HubCommunication,
  private val streamType: KClass<*>
) : Flow<JsonElement> {
  override suspend fun collect(collector: FlowCollector<JsonElement>) {
    // Every collect builds a fresh adapter and collects upstream again, so the conversion is lazy
    // and repeats for each collector.
    upstream.collect(StreamMapCollector299(collector, communication, streamType))
  }
}
