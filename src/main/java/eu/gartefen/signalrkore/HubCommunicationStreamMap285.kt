/*
 * Converts an upstream flow of values of any type into a flow of JSON elements, converting each
 * value only when a downstream collector is collecting.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationStreamMap285(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each call collects the upstream flow again, and each upstream value yields one JSON element
     * downstream, in the same order.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationStreamMap285Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
