package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/** Converts an upstream stream of typed values to JSON elements via [HubCommunication.toJson]. */
public class ToJsonFlow282(
  private val upstream: Flow<Any?>,
  private val communication: HubCommunication,
  private val streamType: KClass<*>,
) : Flow<JsonElement> {
  /**
   * Cold flow: every collect call re-collects upstream through a new collector, so conversion
   * reruns per collector.
   */
  override suspend fun collect(collector: FlowCollector<JsonElement>) {
    upstream.collect(ToJsonCollector282(collector, communication, streamType))
  }
}
