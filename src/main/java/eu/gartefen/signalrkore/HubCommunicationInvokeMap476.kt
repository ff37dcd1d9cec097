/*
 * Exposes a flow of arbitrary values as a flow of JSON elements, converting each upstream item
 * through HubCommunicationInvokeMap476Collector with one fixed stream type.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationInvokeMap476(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * Nothing runs until this is called, and each call collects the upstream flow again through a
     * new converting collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationInvokeMap476Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
