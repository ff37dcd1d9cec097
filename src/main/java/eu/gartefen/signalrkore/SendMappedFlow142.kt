/*
 * Presents an upstream flow of untyped values as a flow of JsonElement by passing each value
 * through SendMappedFlow142Collector, which converts it using communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class SendMappedFlow142(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * Nothing runs until this is called, and each call starts its own collection of upstream.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            SendMappedFlow142Collector(
                downstream = collector,
                communication = communication,
                streamType = streamType
            )
        )
    }
}
