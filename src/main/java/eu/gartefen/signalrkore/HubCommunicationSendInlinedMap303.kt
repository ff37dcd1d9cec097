/*
 * Turns an upstream flow of any values into a flow of JSON elements, converting each value one by
 * one while collecting.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

public class HubCommunicationSendInlinedMap303(private val upstream: Flow<Any?>, private val communication: HubCommunication, private val streamType: KClass<*>) : Flow<JsonElement> {
  override suspend fun collect(collector: FlowCollector<JsonElement>) {
      // A new collector wraps the downstream one on every collect call.
      upstream.collect(HubCommunicationSendInlinedMap303Collector(collector,communication,streamType))
  }
}
