/*
 * Presents a nullable source flow as JSON elements; each collect call runs the source through a
 * new collector that serializes every emitted item.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap523<T : Any>(
    private val flow: Flow<T?>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Any exception from upstream or from conversion propagates out of this call.
        flow.collect(HubCommunicationInvokeMap523Collector(collector, communication, streamType))
    }
}
