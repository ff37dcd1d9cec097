/*
 * Adapts a typed flow into a JsonElement flow by collecting it through a matching converting
 * collector, which keeps the values in their original order.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationJsonFlow335<T>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A new collector is built on each call, so every collection calls the wrapped flow's
        // collect again.
        flow.collect(
            HubCommunicationJsonFlow335Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
