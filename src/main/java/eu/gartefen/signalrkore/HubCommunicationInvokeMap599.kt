/*
 * Presents an untyped source flow as a flow of JSON elements, converting each item only while a
 * collector is running.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap599(
	private val flow: Flow<Any?>,
	private val communication: HubCommunication,
	private val streamType: KClass<*>
) : Flow<JsonElement> {
	/**
	 * Each call collects the source anew through a fresh converting collector, with no state
	 * shared between collections.
	 */
	override suspend fun collect(collector: FlowCollector<JsonElement>) =
		flow.collect(HubCommunicationInvokeMap599Collector(collector, communication, streamType))
}
