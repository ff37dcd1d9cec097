/*
 * Forwards each value it receives downstream as JSON, built by hubCommunication.toJson with the
 * stored streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * T has no non-null upper bound here, so a null value is passed to toJson as it is.
 */
class HubCommunicationInvokeMap460Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
): FlowCollector<T> {

    /**
     * Emission suspends until downstream handles the element; an exception from toJson reaches the
     * upstream collect.
     */
    override suspend fun emit(value: T) {
        collector.emit(hubCommunication.toJson(value, streamType))
    }
}
