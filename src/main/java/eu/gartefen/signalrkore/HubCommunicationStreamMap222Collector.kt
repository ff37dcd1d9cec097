/*
 * Converts each value it receives with communication.toJson and forwards the resulting JsonElement
 * downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap222Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<out Any>
): FlowCollector<T> {
    /**
     * Suspends until the downstream emit returns, so values keep upstream order, and the same
     * streamType is used for every value.
     */
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
