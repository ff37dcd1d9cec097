/*
 * Presents any source flow as a cold flow of JSON elements, with each item converted one at a time
 * as the source emits it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class StreamJsonFlow310(
    private val source: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call starts a fresh collection of the source, and no buffer sits between
        // conversion and the downstream collector.
        source.collect(StreamJsonCollector310(collector, communication, streamType))
    }
}
