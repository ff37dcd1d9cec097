/*
 * SendMap152 wraps its downstream in this adapter once per collect, so every item passes through
 * toJson first.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class SendMap152Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Suspends until downstream handles the JSON element, so upstream never runs ahead of
        // consumption.
        return collector.emit(communication.toJson(value, streamType))
    }
}
