/*
 * Provides a JSON element view of an untyped upstream flow; collecting runs upstream through the
 * paired collector, which converts every value on its way downstream.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap47(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call begins a new upstream collection in the caller's coroutine, so values
        // are converted only on demand.
        upstream.collect(
            HubCommunicationStreamMap47Collector(
                collector,
                communication,
                streamType,
            )
        )
    }
}
