/*
 * Presents an untyped source flow as a flow of JSON elements. Nothing is converted until a
 * collector starts collecting, and values are converted one at a time.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class InvokeMap2Flow(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement>  {
    /**
     * Each call collects the source again, wrapping this caller in a new converting collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(InvokeMap2Collector(collector, communication, streamType))
    }
}
