/*
 * Exposes a source flow as a cold flow of JsonElement, converting each element with
 * communication.toJson using streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Maps given [Flow] to [JsonElement]s with a [communication] for the [streamType].
 */
class HubCommunicationInvokeInlinedMap175(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Elements reach the downstream collector in source order, one converted JsonElement per
        // source element, with no buffering between them.
        flow.collect(HubCommunicationInvokeInlinedMap175Collector<Any?>(collector, communication, streamType))
    }
}
