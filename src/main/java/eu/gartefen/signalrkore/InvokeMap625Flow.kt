/*
 * Exposes a source Flow<Any?> as JSON. Collecting it runs the source through an
 * InvokeMap625Collector, which converts and forwards values one at a time, in their emitted order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class InvokeMap625Flow(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(InvokeMap625Collector(collector, communication, streamType))
    }
}
