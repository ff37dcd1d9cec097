/*
 * Presents a Flow of arbitrary values as a Flow of JsonElement by wrapping the caller's collector
 * in the matching converting collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap103(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect re-collects the wrapped flow from its start, in the caller's coroutine.
        flow.collect(
            HubCommunicationStreamMap103Collector(
                collector,
                communication,
                streamType,
            ),
        )
    }
}
