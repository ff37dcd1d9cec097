/*
 * Turns source into a flow of JsonElement by passing each item through communication.toJson with
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap51(
	private val source: Flow<Any>,
	private val communication: HubCommunication,
	private val streamType: KClass<out Any>,
) : Flow<JsonElement> {
	override suspend fun collect(collector: FlowCollector<JsonElement>) {
		// Source is collected anew on each collect call through a newly built collector, with no
		// state held between calls.
		source.collect(HubCommunicationSendMap51Collector(collector, communication, streamType))
	}
}
