/*
 * Views a typed flow as a flow of JsonElement. Nothing runs until collection, when
 * HubCommunicationInvokeMap29Collector converts each value.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap29Flow<T : Any>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>,
) : Flow<JsonElement> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect builds a fresh wrapper and reruns the upstream flow, and a conversion error
        // ends that collection.
        flow.collect(HubCommunicationInvokeMap29Collector(downstream = collector, communication = communication, streamType = streamType))
    }
}
