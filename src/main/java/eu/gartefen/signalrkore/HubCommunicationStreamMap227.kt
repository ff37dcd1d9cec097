/*
 * Turns a flow of untyped values into a flow of JSON elements by wrapping each downstream
 * collector in a HubCommunicationStreamMap227Collector that converts items one by one.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap227(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Upstream is collected again on every call, so each collector gets its own run.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationStreamMap227Collector(
                collector = collector,
                communication = communication,
                streamType = streamType,
            ),
        )
    }
}
