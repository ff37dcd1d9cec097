/*
 * Adapts a source flow into a flow of JSON elements, running each value through
 * communication.toJson with streamType2 as it is emitted.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Maps every value of [flow] to JSON using [streamType2].
 */
@PublishedApi
internal class HubCommunicationSendInlinedMap116(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    @PublishedApi
    internal val streamType2: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Every call to collect starts a new collection of the source flow.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Values reach the collector in source order, one at a time, and no exception is caught
        // here, so any failure propagates.
        flow.collect(HubCommunicationSendInlinedMap116_2(collector, communication, streamType2))
    }
}
