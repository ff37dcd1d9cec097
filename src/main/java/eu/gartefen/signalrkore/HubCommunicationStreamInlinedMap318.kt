/*
 * Wraps a flow of untyped values as a flow of JsonElement, turning each upstream value into JSON
 * through the given HubCommunication and streamType as it is collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamInlinedMap318(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Nothing runs until collect is called. Each call starts its own collection of upstream
     * through a new converting collector, so values reach this collector in upstream order and
     * upstream exceptions propagate unchanged.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationStreamInlinedMap318Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
