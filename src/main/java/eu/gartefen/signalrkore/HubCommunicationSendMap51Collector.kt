/*
 * Emits one JsonElement downstream for each value, produced by communication.toJson with
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap51Collector<T : Any>(
	private val collector: FlowCollector<JsonElement>,
	private val communication: HubCommunication,
	private val streamType: KClass<out Any>,
) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		// Conversion runs inside the caller's emit, so it suspends the upstream flow until the
		// downstream collector returns.
		collector.emit(communication.toJson(value, streamType))
	}
}
