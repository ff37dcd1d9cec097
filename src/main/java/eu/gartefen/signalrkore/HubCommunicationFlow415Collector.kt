/*
 * Converts each value to JSON with communication and streamType and forwards it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationFlow415Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    /**
     * Suspends until downstream accepts the item; a toJson failure aborts the source collection.
     */
    override suspend fun emit(value: Any?) =
        collector.emit(communication.toJson(value, streamType))
}
