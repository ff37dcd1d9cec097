/*
 * Maps a flow of untyped values to JSON elements by collecting the source through a converting
 * collector. The communication object and stream type are passed unchanged to that collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap313(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * Runs in the caller's coroutine, and the source suspends while downstream processes each
     * converted element, because emits happen inline.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationInvokeMap313Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
