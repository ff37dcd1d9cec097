/*
 * Maps any flow lazily into a flow of JsonElement; values are converted only while a downstream
 * collector is actively collecting.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamInlinedMap98(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collection wraps the given collector anew and collects the source flow again, so
        // repeated collections convert every value again.
        flow.collect(HubCommunicationStreamInlinedMap98Collector(collector, communication, streamType))
    }
}
