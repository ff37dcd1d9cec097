/*
 * Forwards each incoming value downstream after converting it to JSON, so item order is kept
 * one-to-one.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap99Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * If conversion throws, nothing is emitted and collection stops.
     */
    override suspend fun emit(value: T) {
        val element = communication.toJson(value, streamType)
        collector.emit(element)
    }
}
