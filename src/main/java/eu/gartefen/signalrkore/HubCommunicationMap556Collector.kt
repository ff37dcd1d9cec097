/*
 * Serializes each value it receives with communication.toJson and forwards the resulting JSON to
 * the wrapped collector, preserving upstream order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationMap556Collector<T>(
	private val collector: FlowCollector<JsonElement>,
	private val communication: HubCommunication,
	private val streamType: KClass<*>
) : FlowCollector<T> {
	/**
	 * An exception from toJson propagates out of the upstream collect call.
	 */
	override suspend fun emit(value: T) =
		collector.emit(communication.toJson(value, streamType))
}
