/*
 * Turns a Flow<Any?> into a Flow<JsonElement>. Every collect call collects the source again and
 * routes each value through an InvokeMap627Collector, which converts it with streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class InvokeMap627Flow(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(InvokeMap627Collector(collector, communication, streamType))
    }
}
