/*
 * Wraps a flow of untyped values so that each collection yields JSON elements, converted by the
 * shared HubCommunication using the stream's declared class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap357(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each call collects the source again with a fresh converting collector, so nothing is cached
     * or shared between separate collections.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationInvokeMap357Collector(collector, communication, streamType))
    }
}
