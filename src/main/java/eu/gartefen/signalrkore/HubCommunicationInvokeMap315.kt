/*
 * Presents a flow of arbitrary values as JSON elements. On collection it subscribes to the source
 * flow through a collector that converts each value and forwards it.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap315(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * Completion and exceptions of the source flow reach the caller directly, since collect only
     * delegates to the source flow.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationInvokeMap315Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
