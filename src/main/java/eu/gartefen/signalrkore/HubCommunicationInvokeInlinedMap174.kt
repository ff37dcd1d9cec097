/*
 * Adapts any flow into a JsonElement flow by converting each element with communication.toJson for
 * streamType during collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Maps given [Flow] to [JsonElement]s with a [communication] for the [streamType].
 */
class HubCommunicationInvokeInlinedMap174(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A fresh wrapper collector is built for each collect call, so concurrent collectors share
        // only communication and streamType.
        flow.collect(HubCommunicationInvokeInlinedMap174Collector<Any?>(collector, communication, streamType))
    }
}
