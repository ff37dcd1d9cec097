/*
 * Makes a Flow<Any?> collectable as JsonElement values. Collecting it collects the source through
 * an InvokeMap628Collector, so conversion happens lazily, one value per emission.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class InvokeMap628Flow(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(InvokeMap628Collector(collector, communication, streamType))
    }
}
