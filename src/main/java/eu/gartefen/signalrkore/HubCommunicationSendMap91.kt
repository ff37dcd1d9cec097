/*
 * Adapts a Flow<Any?> into a Flow<JsonElement> by sending every source value through a converting
 * collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap91(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * The flow is cold, so each call builds a new collector and collects the source again,
     * converting values only while collecting.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationSendMap91Collector(
                collector = collector,
                communication = communication,
                streamType = streamType,
            )
        )
    }
}
