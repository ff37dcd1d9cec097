/*
 * Adapts a Flow<Any?> into a Flow<JsonElement> by sending every source value through a converting
 * collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap94(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * Nothing runs until this is called, and each call wraps the downstream collector anew and
     * collects the source again from its start.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationSendMap94Collector(
                collector = collector,
                communication = communication,
                streamType = streamType,
            )
        )
    }
}
