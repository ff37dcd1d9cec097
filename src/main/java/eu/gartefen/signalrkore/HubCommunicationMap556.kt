/*
 * Wraps an upstream flow so that collectors receive the JSON form of each value, produced by
 * communication using streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationMap556(
	private val upstream: Flow<Any?>,
	private val communication: HubCommunication,
	private val streamType: KClass<*>
) : Flow<JsonElement> {
	/**
	 * Each collect subscribes to upstream again through a new HubCommunicationMap556Collector.
	 */
	override suspend fun collect(collector: FlowCollector<JsonElement>) = upstream.collect(
		HubCommunicationMap556Collector(collector, communication, streamType)
	)
}
