/*
 * Lets a downstream JSON collector accept any value by converting each value with toJson and the
 * stored stream type.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeMap475Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<out Any>,
) : FlowCollector<Any?> {

    /**
     * A null value reaches toJson as it is, and emit suspends until the downstream collector takes
     * the element.
     */
    override suspend fun emit(value: Any?) = collector.emit(communication.toJson(value, streamType))
}
