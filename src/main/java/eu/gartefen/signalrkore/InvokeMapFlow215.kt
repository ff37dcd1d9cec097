/*
 * Presents a Flow<Any?> as a Flow<JsonElement>: each collect call collects the source flow afresh
 * through InvokeMapCollector215, which converts every item with streamType before the caller's
 * collector receives it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class InvokeMapFlow215(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(InvokeMapCollector215(collector, communication, streamType))
    }
}
