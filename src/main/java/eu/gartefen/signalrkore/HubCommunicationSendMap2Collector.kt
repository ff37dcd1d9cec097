/*
 * Sits between an upstream flow and a downstream JSON collector, turning each emitted value into
 * JSON before handing it on.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap2Collector<T>(private val collector: FlowCollector<JsonElement>,
                                                    private val communication: HubCommunication,
                                                    private val streamType: KClass<*>) : FlowCollector<T> {

    /**
     * The downstream emit is awaited, so upstream waits until it returns, and an exception from
     * toJson reaches the caller of collect.
     */
    override suspend fun emit(value: T) {
        collector.emit(communication.toJson(value, streamType))
    }
}
