/*
 * Converts every upstream item, null included, to JSON through HubCommunication and forwards the
 * result downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendInlinedMap167Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<Any?> {
    /**
     * Suspends until downstream accepts the element; an exception from toJson propagates out of
     * the upstream collect.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(communication.toJson(value, streamType))
    }
}
