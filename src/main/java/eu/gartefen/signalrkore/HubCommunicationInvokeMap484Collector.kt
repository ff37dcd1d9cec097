/*
 * Maps each upstream value to JSON through the shared communication and the declared stream type,
 * then forwards it downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeMap484Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null is passed through to toJson as is; a failure in conversion or downstream emit
        // aborts the collection.
        collector.emit(
            communication.toJson(
                value,
                streamType
            )
        )
    }
}
