/*
 * Sits between a source flow and a downstream collector, turning every received value into JSON by
 * way of the communication.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap595Collector(
	private val collector: FlowCollector<JsonElement>,
	private val communication: HubCommunication,
	private val streamType: KClass<*>
) : FlowCollector<Any?> {
	@Suppress("UNCHECKED_CAST")
	override suspend fun emit(value: Any?) =
		collector.emit(communication.toJson(value, streamType))
}
