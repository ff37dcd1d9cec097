/*
 * Turns a flow of nullable values into a JsonElement flow by handing upstream a
 * SendMap230Collector that converts each item via HubCommunication using the given streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class SendMap230<T>(
    private val upstream: Flow<T?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Every collect restarts upstream collection; nothing is cached or shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) =
        upstream.collect(
            SendMap230Collector<T>(
                communication = communication,
                downstream = collector,
                streamType = streamType,
            ),
        )
}
