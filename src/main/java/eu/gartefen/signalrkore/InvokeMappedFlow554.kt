/*
 * Presents a flow of arbitrary values as a flow of JSON elements, converting each value with the
 * shared communication object and stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class InvokeMappedFlow554(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Nothing runs until collect is called, and each call re-collects the source, converting
        // values one at a time in source order.
        flow.collect(InvokeMappedFlow554Collector(collector, communication, streamType))
    }
}
