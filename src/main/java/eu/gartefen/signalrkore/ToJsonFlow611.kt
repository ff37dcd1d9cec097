/*
 * Wraps a source flow so that each element, when collected, is converted to a JsonElement by
 * communication.toJson with streamType, then passed on in source order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class ToJsonFlow611(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Work starts only here, and each call collects source afresh with a new collector tied to
     * this caller, so repeated collections share no state.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        source.collect(ToJsonFlow611Collector(collector, communication, streamType))
    }
}
