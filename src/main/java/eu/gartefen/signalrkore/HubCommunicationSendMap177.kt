/*
 * Turns an untyped flow into a flow of JSON elements by converting each upstream value through the
 * hub communication.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@PublishedApi
internal class HubCommunicationSendMap177(private val flow: Flow<*>, private val communication: HubCommunication, private val streamType: KClass<*>) : Flow<JsonElement> {
  /**
   * Every collect call collects the upstream flow again, through a new converting collector built
   * from the same communication and stream type.
   */
  override suspend fun collect(collector: FlowCollector<JsonElement>) = flow.collect(HubCommunicationSendMap177Collector(collector, communication, streamType))
}
