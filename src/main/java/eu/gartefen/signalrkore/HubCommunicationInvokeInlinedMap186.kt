/*
 * Wraps an untyped flow so collectors receive JSON elements, each upstream value converted by the
 * communication object using the stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Maps each value of [flow] to a [JsonElement] using [streamType].
 */
public class HubCommunicationInvokeInlinedMap186(
    private val flow: kotlinx.coroutines.flow.Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each call re-collects the upstream through a new converting collector; nothing runs before
     * collection.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeInlinedMap186Collector<Any?>(collector, communication, streamType))
    }
}
