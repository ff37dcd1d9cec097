/*
 * Exposes a Flow of arbitrary values as JsonElement values, converting each one with communication
 * and streamType as it is collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationJsonFlow443(
    private val sourceFlow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    // Každou hodnotu zdrojového toku převede na JsonElement
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Cold: each collect starts sourceFlow again and routes its values through a fresh
        // HubCommunicationJsonCollector443, which encodes them first.
        sourceFlow.collect(HubCommunicationJsonCollector443(collector, communication, streamType))
    }
}
