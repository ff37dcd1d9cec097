package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/** Lazy Flow that serializes each value of the upstream flow to JSON. */
class JsonMapFlow8(
  private val source: Flow<Any?>,
  private val communication: HubCommunication,
  private val streamType: KClass<*>,
) : Flow<JsonElement> {

  /**
   * Each collect wraps the collector anew and re-collects source, so nothing is serialized before
   * this runs.
   */
  override suspend fun collect(collector: FlowCollector<JsonElement>) {
    source.collect(JsonMapCollector8(collector, communication, streamType))
  }
}
