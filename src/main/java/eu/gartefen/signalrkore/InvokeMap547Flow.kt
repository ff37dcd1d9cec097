/*
 * Gives a JsonElement view of a Flow<Any>. On every collect it hands unsafeTransform an
 * InvokeMap547Collector around the caller's collector, so conversion happens per value as the
 * upstream emits.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class InvokeMap547Flow(
    private val unsafeTransform: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        unsafeTransform.collect(InvokeMap547Collector(collector, communication, streamType))
    }
}
