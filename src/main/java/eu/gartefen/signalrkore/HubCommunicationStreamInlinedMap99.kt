/*
 * Exposes an arbitrary flow as a flow of JsonElement, converting each element on demand through a
 * collector wrapper created for each collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamInlinedMap99(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The source flow is collected afresh on every call, so no converted values are shared
        // between collectors and the conversion runs each time.
        flow.collect(HubCommunicationStreamInlinedMap99Collector(collector, communication, streamType))
    }
}
