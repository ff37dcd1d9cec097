/*
 * Presents a Flow<Any?> as a Flow<JsonElement>. Each collect call collects the source flow afresh
 * through an InvokeMap624Collector, so every value is converted as it arrives.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class InvokeMap624Flow(
        private val flow: Flow<Any?>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(InvokeMap624Collector(collector, communication, streamType))
    }
}
