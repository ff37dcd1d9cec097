/*
 * Converts each incoming value with HubCommunication.toJson and forwards the result downstream,
 * suspending until the downstream collector accepts it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamFlow172Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast only widens the type for the call; nothing here checks that value matches
        // streamType.
        collector.emit(communication.toJson(value, @Suppress("UNCHECKED_CAST") (streamType as KClass<Any>)))
    }
}
