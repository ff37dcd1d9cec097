/*
 * Wraps a source flow so that every emitted value reaches the downstream collector as JSON built
 * by communication.toJson with streamType2.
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
internal class HubCommunicationSendInlinedMap113(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    @PublishedApi
    internal val streamType2: KClass<*>,
) : Flow<JsonElement> {
    /**
     * The source is collected afresh on every call, so two collectors each convert the whole
     * source separately.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each value is converted only when the source emits it, and no exception is caught here,
        // so any failure propagates out.
        flow.collect(HubCommunicationSendInlinedMap113_2(collector, communication, streamType2))
    }
}
