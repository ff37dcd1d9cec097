/*
 * Maps an upstream flow of values of any type to JSON elements, converting each value only when a
 * downstream collector is collecting.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap281(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each call collects the upstream flow again, and the output keeps one element per upstream
     * value, in the same order.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationStreamMap281Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
