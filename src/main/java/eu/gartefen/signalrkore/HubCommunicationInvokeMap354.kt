package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Maps each upstream value to a JsonElement
 * by passing it with [streamType] to HubCommunication.toJson
 */
class HubCommunicationInvokeMap354(
	private val upstream: Flow<Any?>,
	private val communication: HubCommunication,
	private val streamType: KClass<*>,
): Flow<JsonElement> {
	/**
	 * Each collect call collects upstream again from its start.
	 */
	override suspend fun collect(
		collector: FlowCollector<JsonElement>
	) {
		return upstream.collect {
			// Values convert in upstream order; a toJson exception ends this collect call.
			collector.emit(
				communication.toJson(
					it,
					streamType,
				)
			)
		}
	}
}
