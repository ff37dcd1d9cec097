/*
 * Decorates a JSON collector so that each incoming value is converted with HubCommunication.toJson
 * and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap271Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An exception from toJson or from the downstream emit propagates out of this call and
        // stops upstream collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
