/*
 * Presents an upstream Flow of Any? as a Flow of JsonElement. Each collect call collects upstream
 * once, and every item passes through a converting collector created for that call.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

@Suppress("UNCHECKED_CAST")
internal class HubCommunicationSendMap73Flow(
    private val upstream: Flow<Any?>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The wrapper owns no buffer or state beyond its constructor values. Every item therefore
        // flows straight through, and cancellation of the collecting coroutine also stops
        // upstream.
        upstream.collect(
            HubCommunicationSendMap73Collector(
                collector,
                hubCommunication,
                streamType
            )
        )
    }
}
