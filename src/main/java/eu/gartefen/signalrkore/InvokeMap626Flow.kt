/*
 * Wraps a Flow<Any?> so that collectors receive JsonElement values. Nothing runs until collect is
 * called, which then drains the source through an InvokeMap626Collector that converts each item.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class InvokeMap626Flow(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(InvokeMap626Collector(collector, communication, streamType))
    }
}
