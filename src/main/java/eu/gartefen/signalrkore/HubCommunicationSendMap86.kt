/*
 * Wraps an untyped source flow as a Flow of JsonElement. Nothing runs until collect is called,
 * which hands the downstream collector to HubCommunicationSendMap86Collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@PublishedApi
internal class HubCommunicationSendMap86(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(
        collector: FlowCollector<JsonElement>
    ) {
        // Each call to collect starts the source flow again from the beginning, so values are
        // converted again every time.
        flow.collect(HubCommunicationSendMap86Collector<Any?>(collector, communication, streamType))
    }
}
