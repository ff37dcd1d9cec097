/*
 * Turns an upstream flow of values of any type into a flow of JSON elements, converting each value
 * only when a downstream collector is collecting.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap280(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each call collects the upstream flow again, and each upstream value reaches the downstream
     * collector once, in the same order.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationStreamMap280Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
