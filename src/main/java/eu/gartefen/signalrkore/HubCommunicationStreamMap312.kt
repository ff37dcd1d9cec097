/*
 * Converts a stream of untyped values into JSON elements lazily: nothing runs until collect is
 * called, and each collect call starts a new collection of upstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap312(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Returns once upstream completes, and any error from upstream or conversion reaches the
     * caller.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(HubCommunicationStreamMap312Collector(collector, communication, streamType))
    }
}
