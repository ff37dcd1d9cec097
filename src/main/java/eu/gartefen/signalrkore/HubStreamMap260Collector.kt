/*
 * Converts each item that HubStreamMap260 collects upstream into JSON through communication and
 * streamType, then passes it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubStreamMap260Collector<T : Any>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // If toJson throws, the exception escapes emit into the upstream collect.
        collector.emit(communication.toJson(value, streamType))
    }
}
