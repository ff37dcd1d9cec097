/*
 * Converts lazily: nothing is read from the source or converted to JSON until a caller collects
 * this flow.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class InvokeInlinedMap388Flow(
    private val unsafeTransform: Flow<Any?>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * T becomes Any? here, so a null element reaches toJson as null together with streamType.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) =
        unsafeTransform.collect(InvokeInlinedMap388Collector(collector, hubCommunication, streamType))
}
