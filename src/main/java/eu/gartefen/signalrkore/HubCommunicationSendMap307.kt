/*
 * Wraps a flow so that collecting it emits each upstream value as communication.toJson(value,
 * streamType), converted by the matching collector class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap307<T : Any?>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collect call collects upstream anew through a fresh collector, so nothing is
        // shared between calls.
        upstream.collect(
            HubCommunicationSendMap307Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
