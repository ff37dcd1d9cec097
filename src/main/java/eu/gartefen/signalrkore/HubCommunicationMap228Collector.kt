/*
 * Converts each value emitted upstream to JSON through hubCommunication, using the streamType
 * fixed at construction, then hands the result to the downstream collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMap228Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Suspends until the downstream collector accepts the element.
        collector.emit(hubCommunication.toJson(value, streamType))
    }
}
